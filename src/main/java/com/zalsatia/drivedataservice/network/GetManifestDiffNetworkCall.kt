/*
 * Fetches the manifest diff for one drive: builds a ManifestDiff fact-store request, sends it
 * through the authenticated client and parses the JSON reply down to its Diff.
 */
package com.zalsatia.drivedataservice.network

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.drivedataservice.network.dto.Diff
import com.zalsatia.drivedataservice.network.dto.ManifestResponse
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.types.DriveSurrogateId

class GetManifestDiffNetworkCall(
    private val factStoreApiClient: FactStoreApiClient,
    private val authenticatedNetworkClient: AuthenticatedNetworkClient,
) {
    suspend fun execute(
        driveSurrogateId: DriveSurrogateId,
    ): Diff {
        val request: URLRequest = factStoreApiClient.buildRequest(FactStoreDataType.ManifestDiff, driveSurrogateId)

        // Nothing is caught here, so a failure raised by getOrThrow propagates to the caller of
        // execute.
        val response = authenticatedNetworkClient
            .performNetworkRequest(request)
            .getOrThrow()

        // Parsing reads data.diff, so the reply must hold that nesting.
        return ManifestResponse.fromJson(response).data.diff
    }
}
