/*
 * ViewModelProvider calls create with the class it was asked for. Any class that is
 * GalleryFragmentViewModel or one of its supertypes gets a new instance built from the DAO and
 * Application. Any other class throws IllegalArgumentException.
 */
package com.zalsatia.driver.screens.gallery

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalsatia.madas.data.dao.DriveDao

/**
 * This class implements a factory for the [GalleryFragmentViewModel].
 */

class GalleryViewModelFactory(private val databaseDao: DriveDao, private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GalleryFragmentViewModel::class.java)) {
            // This cast is unchecked. The isAssignableFrom test above guarantees that T is this
            // class or one of its supertypes.
            return GalleryFragmentViewModel(databaseDao, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
