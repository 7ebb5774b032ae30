/*
 * Carries a log-in token in the JSON request body under the key "log_in_token", serialized with
 * kotlinx.serialization.
 */
package com.zalsatia.loginwithtokenapiclient.dto

import com.zalsatia.loginwithtokenapiclient.model.LogInToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LogInTokenRequest(
    @SerialName("log_in_token") val logInToken: LogInToken,
)
