/*
 * Lets ViewModelProvider build MainActivityViewModel with a DAO and an Application. create returns
 * one for MainActivityViewModel or any supertype it is assignable to, and throws
 * IllegalArgumentException for other classes.
 */
package com.zalsatia.driver

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalsatia.madas.data.dao.DriveDao

class MainActivityViewModelFactory(private val databaseDao: DriveDao, private val application: Application) : ViewModelProvider.Factory {

    /**
     * Creates a ViewModel
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MainActivityViewModel(databaseDao, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
