/*
 * Lets ViewModelProvider build SettingsViewModel with the Application its constructor needs;
 * requests for any class that SettingsViewModel cannot be assigned to throw
 * IllegalArgumentException.
 */
package com.zalsatia.driver.screens.settings

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SettingsViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SettingsViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
