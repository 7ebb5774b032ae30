/*
 * Selects token key names and auth endpoint URLs by app flavor, development or otherwise. Each
 * property asks appFlavor once at construction, so its value stays fixed for the instance's life.
 */
package com.zalsatia.usertypes

import com.zalsatia.applicationclient.ApplicationClient
import java.net.URL

class AuthConstants(
    val applicationClient: ApplicationClient
){

    val accessTokenKey: AccessTokenKey =
        if(applicationClient.appFlavor.invoke().isDevelopment()) AccessTokenKey("com.drivertechnologies.accesstoken.dev")
        else AccessTokenKey("com.drivertechnologies.accesstoken.prd")

    val refreshTokenKey: RefreshTokenKey =
        if(applicationClient.appFlavor.invoke().isDevelopment()) RefreshTokenKey("com.drivertechnologies.refreshToken.dev")
        else RefreshTokenKey("com.drivertechnologies.refreshToken.prd")

    val tokenRefreshPath: TokenRefreshPath =
        if(applicationClient.appFlavor.invoke().isDevelopment()) TokenRefreshPath(URL("https://api.dev.service.example/auth/refresh"))
        else TokenRefreshPath(URL((System.getProperty("driver.api.url") ?: "https://api.service.example") + "/auth/refresh"))

    val userCreationPath: UserCreationPath =
        if(applicationClient.appFlavor.invoke().isDevelopment()) UserCreationPath(URL("https://api.dev.service.example/auth/identity/callback"))
        else UserCreationPath(URL((System.getProperty("driver.api.url") ?: "https://api.service.example") + "/auth/identity/callback"))

}
