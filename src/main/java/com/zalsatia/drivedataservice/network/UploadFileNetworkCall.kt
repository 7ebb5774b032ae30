/*
 * Builds a fact-store request for the given drive and data type, sends it through the
 * authenticated client and returns the reply body as a raw string.
 */
package com.zalsatia.drivedataservice.network

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.types.DriveSurrogateId

class UploadFileNetworkCall(
    private val factStoreApiClient: FactStoreApiClient,
    private val authenticatedNetworkClient: AuthenticatedNetworkClient,
) {
    suspend fun execute(
        driveSurrogateId: DriveSurrogateId,
        type: FactStoreDataType,
    ): String {
        val request = factStoreApiClient.buildRequest(type, driveSurrogateId)

        // Unlike the manifest diff call, the reply is not parsed, and failures from getOrThrow
        // propagate out.
        return authenticatedNetworkClient
            .performNetworkRequest(request)
            .getOrThrow()
    }
}
