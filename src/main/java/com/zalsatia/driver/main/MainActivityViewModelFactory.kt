/*
 * Lets ViewModelProvider build MainActivityViewModel with the application and the paywall
 * callback.
 */
package com.zalsatia.driver.main

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactory(
    private val application: Application,
    private val onShowPaywall: () -> Unit
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class falls through to the exception below.
        if (modelClass.isAssignableFrom(MainActivityViewModel::class.java))  {
            @Suppress("UNCHECKED_CAST")
            return MainActivityViewModel(application, onShowPaywall) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
