/*
 * Builds VideoAudioPermissionsViewModel with the given Application and throws
 * IllegalArgumentException for any other class. Because isAssignableFrom is used, a supertype such
 * as ViewModel itself is accepted too.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoAudioPermissionsViewModelFactory(
    private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VideoAudioPermissionsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return VideoAudioPermissionsViewModel(application)  as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
