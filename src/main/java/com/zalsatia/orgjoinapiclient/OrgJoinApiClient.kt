/*
 * Models organization joining as a reassignable suspend function, so implementations can be
 * swapped.
 */
package com.zalsatia.orgjoinapiclient

import com.zalsatia.orgjoinapiclient.model.OrgJoinRequest

class OrgJoinApiClient(
    var join: suspend (OrgJoinRequest) -> Unit
) {
    /**
     * Empty, so that factories such as live can attach as extensions.
     */
    companion object
}
