// Stand-in for the flag SDK's client and user (com.pelrivan.PelriVanClient / User), which the tree imports but
// does not hold. Their API is that of ConfigCat's Java SDK (com.configcat:configcat-java-client), so both hand on
// to it. The client runs in ConfigCat's offline mode: it makes no network request and, holding no config, every
// flag answers the default value its caller passes.
package com.pelrivan

import com.configcat.ConfigCatClient
import java.util.concurrent.CompletableFuture

typealias User = com.configcat.User

class PelriVanClient private constructor(private val client: ConfigCatClient) {
    fun <T> getValue(classOfT: Class<T>, key: String, user: User?, defaultValue: T): T =
        client.getValue(classOfT, key, user, defaultValue)

    fun <T> getValueAsync(classOfT: Class<T>, key: String, user: User?, defaultValue: T): CompletableFuture<T> =
        client.getValueAsync(classOfT, key, user, defaultValue)

    companion object {
        @JvmStatic
        fun get(sdkKey: String): PelriVanClient = PelriVanClient(ConfigCatClient.get(sdkKey) { it.offline(true) })
    }
}
