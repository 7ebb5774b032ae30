/*
 * Lets ViewModelProvider build WelcomeViewModel with the Application it needs; a request for any
 * other ViewModel class throws IllegalArgumentException.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WelcomeViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {
    /**
     * The cast is guarded by the isAssignableFrom check below.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WelcomeViewModel::class.java)) {
            return WelcomeViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
