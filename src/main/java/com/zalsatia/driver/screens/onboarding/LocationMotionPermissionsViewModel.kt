/*
 * Holds three one-shot button events for a location and motion permissions screen: finish, allow
 * location and allow motion. Each event is a LiveData that its selected method sets to true and
 * its matching finished method resets to null. An observer acts on a non-null value and then calls
 * the finished method, so a value that is delivered again is not acted on twice.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class LocationMotionPermissionsViewModel(application: Application) : AndroidViewModel(application) {

    private val _finishButtonSelected = MutableLiveData<Boolean>()
    val finishButtonSelected: MutableLiveData<Boolean>
        get() = _finishButtonSelected

    fun onFinishButtonSelected() {
        _finishButtonSelected.value = true
    }

    fun onFinishActionFinished() {
        // Null, not false, marks the event as handled, since the observers that follow this
        // pattern test only for non-null.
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

    private val _allowMotionButtonSelected = MutableLiveData<Boolean>()
    val allowMotionButtonSelected: MutableLiveData<Boolean>
        get() = _allowMotionButtonSelected

    fun onAllowMotionButtonSelected() {
        _allowMotionButtonSelected.value = true
    }

    fun onAllowMotionActionFinished() {
        _allowMotionButtonSelected.value = null
    }
}
