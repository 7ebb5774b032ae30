/*
 * Lets ViewModelProvider create FeaturesViewModel, handing it the Application held in this
 * factory.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for constructing FeaturesViewModel with parameter
 */
@Suppress("UNCHECKED_CAST")
class FeaturesViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for FeaturesViewModel or any supertype of it, such as ViewModel itself; any other
        // class reaches the exception below.
        if (modelClass.isAssignableFrom(FeaturesViewModel::class.java)) {
            return FeaturesViewModel(
                application
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
