package com.zalsatia.ecoperkapiclient

/**
 * Client that handles requests to /perks/eco/trees-planted
 */
class EcoPerkApiClient(
    /**
     * See [com.zalsatia.ecoperkapiclient.live]
     * See [com.zalsatia.ecoperkapiclient.happyPath]
     * See [com.zalsatia.ecoperkapiclient.returnSpecifiedTreeCount]
     *
     * Use this method to retrieve number of trees planted
     */
    var getTreeCount: suspend () -> Int,
) {
    /**
     * Empty, so that live, happyPath and the other factories can attach to it as extensions.
     */
    companion object
}
