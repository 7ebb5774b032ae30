package com.zalsatia.driver.screens.gallery

import com.zalsatia.driver.current

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GalleryViewModel.handleDriverCloudItemClick() {
    val profile = current.userService.userProfile()
    val email = profile?.email
    // A null profile, a null email and a blank email all count as no email.
    val hasEmail = !email.isNullOrBlank()

    // Both login effects are emitted on the main dispatcher.
    if (hasEmail && current.applicationClient.appFlavor().isAutomotive()) {
        withContext(Dispatchers.Main) {
            emitLoginForAutomotive()
        }
    } else if (hasEmail) {
        navigateToDriverCloud()
    } else {
        withContext(Dispatchers.Main) {
            emitLoginForMissingEmail()
        }
    }
}
