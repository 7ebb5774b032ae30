/*
 * Holds the production and development addresses of the driver login and account-creation pages,
 * plus the JSON keys under which the page sends its tokens.
 */
package com.zalsatia.drivercloudwebviewfeature

class Constants {
    companion object {
        const val DRIVER_LOGIN_URL_PRD = "https://data.vendor.example/login/relay"
        const val DRIVER_LOGIN_URL_DEV = "https://data-dev.vendor.example/login/relay"

        const val DRIVER_CREATE_URL_PRD = "https://data.vendor.example/login/relay/create"
        const val DRIVER_CREATE_URL_DEV = "https://data-dev.vendor.example/login/relay/create"

        const val ACCESS_TOKEN = "accessToken"
        const val REFRESH_TOKEN = "refreshToken"
    }
}
