/*
 * Holds the settings screen's data across configuration changes: the current user profile,
 * converted from a flow into LiveData, and the app's default shared preferences, opened lazily on
 * first access.
 */
package com.zalsatia.driver.screens.settings

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager

import com.zalsatia.driver.current
import com.zalsatia.usertypes.UserProfile

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    val user: LiveData<UserProfile?> = current.userService.userProfileFlow.invoke().asLiveData()
    val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(application)
    }
}
