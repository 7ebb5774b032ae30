package com.zalsatia.driver.screens.home.util

import android.net.Uri

import com.zalsatia.driver.current
import com.zalsatia.driver.screens.home.model.DriverCloudAccessDenied
import com.zalsatia.driver.screens.home.model.DriverCloudAccessGranted
import com.zalsatia.driver.screens.home.model.DriverCloudAccessResult
import com.zalsatia.driver.utilities.Constants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class checks if the user is authorised to access Driver Cloud and generates a URL for it.
 */
class DriverCloudAccessManager {

    /**
     * The profile and token lookups run on Dispatchers.IO. With no profile, access is denied.
     */
    suspend fun requestAccess(): DriverCloudAccessResult =
        withContext(Dispatchers.IO) {
            val userProfile =
                current.userService.userProfile()
                    ?: return@withContext DriverCloudAccessDenied

            // A null or blank email counts as a suspended driver.
            val isDriverSuspended =
                userProfile.email.isNullOrBlank()

            return@withContext when (isDriverSuspended) {
                true -> DriverCloudAccessDenied
                false -> DriverCloudAccessGranted(getDriverCloudUri())
            }
        }

    private suspend fun getDriverCloudUri(): Uri {
        // The token, when there is one, is appended to DRIVER_CLOUD_LINK as the accessToken query
        // parameter.
        val accessToken = current.userService.accessToken().getOrNull()?.value
        return Uri.parse(Constants.DRIVER_CLOUD_LINK + (accessToken?.let { "?accessToken=$it" } ?: ""))
    }
}
