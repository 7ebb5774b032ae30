/*
 * A closed set of app-level actions: SignIn and JoinOrg carry a payload, while the three object
 * cases carry none.
 */
package com.zalsatia.driver.main

import com.zalsatia.loginwithtokenapiclient.model.LogInToken

sealed class AppActionIntent {
    class SignIn(@get:JvmName("getLogInToken-y4RncR8") val logInToken: LogInToken): AppActionIntent()
    class JoinOrg(val token: String): AppActionIntent()
    data object StartVideoRecording: AppActionIntent()
    data object EndVideoRecording: AppActionIntent()
    data object ShowPaywall: AppActionIntent()
}
