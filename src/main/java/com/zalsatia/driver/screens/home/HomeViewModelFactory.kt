/*
 * Supplies ViewModelProvider with HomeViewModel instances built from the Application; create
 * returns one when the requested class is HomeViewModel or a supertype of it, and otherwise throws
 * IllegalArgumentException.
 */
package com.zalsatia.driver.screens.home

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomeViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
