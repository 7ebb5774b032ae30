/*
 * Carries the token for a join request; it serializes under the key referral_token.
 */
package com.zalsatia.orgjoinapiclient.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OrgJoinRequest(
    @SerialName("referral_token") val referralToken: String,
) {
    companion object
}
