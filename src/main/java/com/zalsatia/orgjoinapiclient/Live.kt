/*
 * Builds the live OrgJoinApiClient. Its join closure sends a POST to the organizations/join path
 * under the configured base URL, with the request's referral token as a query parameter. The
 * request goes through the authenticated network client, and any failed result is rethrown to the
 * caller.
 */
package com.zalsatia.orgjoinapiclient

import android.net.Uri
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.orgjoinapiclient.model.OrgJoinRequest
import java.net.URL

fun OrgJoinApiClient.Companion.live(
    constants: Constants,
    authenticatedNetworkClient: AuthenticatedNetworkClient,
): OrgJoinApiClient {
    // The path is computed once per live call and reused by every join. For example, a base path
    // of /api becomes /api/organizations/join.
    val baseURL = Uri.parse(constants.network().baseURL().toString()).buildUpon().appendPath("organizations").appendPath("join").build()

    // getOrThrow turns a failed result into an exception raised from the suspend call. A
    // successful response body is discarded.
    return OrgJoinApiClient(
        join = { request ->
            val uri = baseURL.buildUpon()
                .appendQueryParameter("referral_token", request.referralToken)
                .build()

            val urlRequest = URLRequest(
                httpMethod = HttpMethod.POST,
                url = URL(uri.toString()),
                headers = mapOf(HttpHeaderKey("content-type") to HttpHeaderValue("application/json"))
            )

            authenticatedNetworkClient.performNetworkRequest(urlRequest).getOrThrow()
        },
    )
}
