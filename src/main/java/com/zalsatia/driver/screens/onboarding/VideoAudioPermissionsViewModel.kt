/*
 * Holds three one-shot button events as LiveData, where true means a tap is waiting to be handled
 * and null means it has been handled. Each on...Selected method sets true, and each
 * on...ActionFinished method resets the value to null so that a re-delivered value does not repeat
 * the action. The public getters expose the mutable objects themselves.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class VideoAudioPermissionsViewModel(application: Application) : AndroidViewModel(application) {
    private val _nextButtonSelected = MutableLiveData<Boolean>()
    private val _enableCameraButtonSelected = MutableLiveData<Boolean>()
    private val _enableMicrophoneButtonSelected = MutableLiveData<Boolean>()

    val nextButtonSelected: MutableLiveData<Boolean> get() = _nextButtonSelected
    fun onNextButtonSelected() {
        _nextButtonSelected.value = true
    }
    fun onNextActionFinished() {
        _nextButtonSelected.value = null
    }

    val enableCameraButtonSelected: MutableLiveData<Boolean> get() = _enableCameraButtonSelected
    fun onEnableCameraButtonSelected() {
        _enableCameraButtonSelected.value = true
    }
    fun onEnableCameraActionFinished() {
        _enableCameraButtonSelected.value = null
    }

    val enableMicrophoneButtonSelected: MutableLiveData<Boolean> get() = _enableMicrophoneButtonSelected
    fun onEnableMicrophoneButtonSelected() {
        _enableMicrophoneButtonSelected.value = true
    }
    fun onEnableMicrophoneActionFinished() {
        _enableMicrophoneButtonSelected.value = null
    }
}
