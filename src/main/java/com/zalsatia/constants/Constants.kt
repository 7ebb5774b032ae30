/*
 * Bundles network and persistence settings as factory lambdas; the empty companion lets extensions
 * such as live attach.
 */
package com.zalsatia.constants

class Constants(
    var network: () -> Network,
    var persistence: () -> Persistence
){
    companion object{}
}
