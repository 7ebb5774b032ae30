/*
 * Holds the three one-shot button events of the pocket drive permissions screen: finish, allow
 * location and allow background. Each is a LiveData that its selected method sets to true and its
 * finished method resets to null. PocketDrivePermissionsFragment observes all three, acts only on
 * non-null values and calls the finished method afterwards. This keeps a value delivered again to
 * a recreated view from repeating the action.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class PocketDrivePermissionsViewModel(application: Application) : AndroidViewModel(application) {

    private val _finishButtonSelected = MutableLiveData<Boolean>()
    val finishButtonSelected: MutableLiveData<Boolean>
        get() = _finishButtonSelected

    fun onFinishButtonSelected() {
        _finishButtonSelected.value = true
    }

    fun onFinishActionFinished() {
        _finishButtonSelected.value = null
    }

    private val _allowLocationButtonSelected = MutableLiveData<Boolean>()
    val allowLocationButtonSelected: MutableLiveData<Boolean>
        get() = _allowLocationButtonSelected

    fun onAllowLocationButtonSelected() {
        _allowLocationButtonSelected.value = true
    }
    fun onAllowLocationActionFinished() {
        _allowLocationButtonSelected.value = null
    }

    private val _allowBackgroundButtonSelected = MutableLiveData<Boolean>()
    val allowBackgroundButtonSelected: MutableLiveData<Boolean>
        get() = _allowBackgroundButtonSelected

    fun onAllowBackgroundButtonSelected() {
        _allowBackgroundButtonSelected.value = true
    }

    fun onAllowBackgroundActionFinished() {
        _allowBackgroundButtonSelected.value = null
    }

}
