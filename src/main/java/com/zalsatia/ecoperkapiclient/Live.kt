/*
 * Builds the live client, whose getTreeCount sends an authenticated GET to the trees-planted URL,
 * decodes the JSON body and returns the nested count.
 */
package com.zalsatia.ecoperkapiclient

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.ecoperkapiclient.dataclasses.EcoPerkData
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import java.net.URL
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Returns an instance of [EcoPerkApiClient]
 */
fun EcoPerkApiClient.Companion.live(
    applicationClient: ApplicationClient,

    authenticatedNetworkClient: AuthenticatedNetworkClient,
): EcoPerkApiClient =
    EcoPerkApiClient {
        // A failed request is rethrown by getOrThrow, and a body that doesn't match EcoPerkData
        // makes decoding throw, so getTreeCount passes both failures to its caller.
        Json.decodeFromString<EcoPerkData>(
            authenticatedNetworkClient.performNetworkRequest(
                URLRequest(
                    httpMethod = HttpMethod.GET,
                    url = getEcoPerkURL(applicationClient)
                )
            ).getOrThrow()
        ).data.count
    }


fun getEcoPerkURL(applicationClient: ApplicationClient) =
    URL(
        (System.getProperty("driver.api.url") ?: "${Constants.HTTPS}://${Constants.getElixirFactStoreURL(applicationClient)}") +
                "/${Constants.PERKS_PATH}/${Constants.ECO_PATH}/${Constants.TREES_PLANTED}"
    )
