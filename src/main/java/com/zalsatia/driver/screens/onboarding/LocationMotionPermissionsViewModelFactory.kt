/*
 * Builds LocationMotionPermissionsViewModel with the stored Application for ViewModelProvider. Any
 * requested class that the view model cannot be assigned to throws IllegalArgumentException.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LocationMotionPermissionsViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LocationMotionPermissionsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LocationMotionPermissionsViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
