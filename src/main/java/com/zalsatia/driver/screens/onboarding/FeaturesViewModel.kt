/*
 * Holds the one-shot navigation flag for FeaturesFragment: true means the next button was tapped,
 * and null means no navigation is pending.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class FeaturesViewModel(application: Application) : AndroidViewModel(application) {
    private val _nextButtonSelected = MutableLiveData<Boolean>()
    val nextButtonSelected: MutableLiveData<Boolean>
        get() = _nextButtonSelected

    fun onNextButtonSelected() {
        _nextButtonSelected.value = true
    }

    fun onNextActionFinished() {
        _nextButtonSelected.value = null
    }
}
