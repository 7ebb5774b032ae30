/*
 * Holds the welcome screen's one-shot events as nullable LiveData, where true means pending and
 * null means handled, and starts a token check when it is created. The fragment observes both
 * events and calls the matching reset method after acting on each one.
 */
package com.zalsatia.driver.screens.onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalsatia.driver.current
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WelcomeViewModel(application: Application) : AndroidViewModel(application) {

    private val _getStartedButtonSelected = MutableLiveData<Boolean?>()
    val getStartedButtonSelected: MutableLiveData<Boolean?>
        get() = _getStartedButtonSelected

    fun onGetStartedButtonSelected() {
        _getStartedButtonSelected.value = true
    }

    fun onGetStartedActionFinished() {
        _getStartedButtonSelected.value = null
    }

    private val _errorSigningInUser = MutableLiveData<Boolean?>()
    val errorSigningInUser: MutableLiveData<Boolean?>
        get() = _errorSigningInUser

    init {
        checkIfUserExists()
    }

    private fun onErrorSigningInUser() {
        _errorSigningInUser.value = true
    }

    fun errorSigningInUserActionComplete() {
        _errorSigningInUser.value = null
    }

    /**
     * Fetches the access token on the IO dispatcher and switches to Main only on failure, because
     * LiveData.value may only be set on the main thread. Success sets nothing.
     */
    fun checkIfUserExists() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                current.userService.accessToken().onFailure {
                    withContext(Dispatchers.Main) {
                        onErrorSigningInUser()
                    }
                    return@withContext
                }
            }
        }
    }
}
