/*
 * Reads recording, audio, screen saver, dual camera, onboarding, drive-end and welcome settings
 * from the app's default SharedPreferences, and falls back to the companion defaults when a key
 * has never been written. Only the onboarding card flag and the automatic drive-end flag are
 * written here, both through apply(). Each getter reads the stored value on every call, so nothing
 * is cached apart from the SharedPreferences instance.
 */
package com.zalsatia.driver.screens.home.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.zalsatia.cameratypes.CameraQuality

/**
 * The Context function is invoked once, while sharedPreferences is initialised, so it must already
 * return a usable Context when the repository is constructed.
 */
class PreferenceRepository(context: () -> Context) {

    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.invoke())!!

    fun getRecordingCameraQuality(): CameraQuality {
        // A missing key yields the default "1", which maps to SD, and a stored "3" maps to FHD.
        // Any other string makes error() throw IllegalStateException, which reaches callers such
        // as CameraConfigurationFactory.
        return when (
            sharedPreferences.getString(
                "recording_quality_preference",
                DEFAULT_RECORDING_CAMERA_QUALITY_PREFERENCE
            )
        ) {
            "0" -> CameraQuality.NHD
            "1" -> CameraQuality.SD
            "2" -> CameraQuality.HD
            "3" -> CameraQuality.FHD
            else -> error("Not a valid preference!")
        }
    }

    fun isRecordAudioEnabled(): Boolean =
        sharedPreferences.getBoolean(
            "always_record_audio_preference",
            DEFAULT_RECORD_AUDIO_PREFERENCE
        )

    fun isScreenSaverEnabled(): Boolean =
        sharedPreferences.getBoolean(
            "enable_screen_saver",
            DEFAULT_SCREEN_SAVER_PREFERENCE
        )

    fun isDualCameraModeEnabled(): Boolean =
        sharedPreferences.getBoolean(
            "dual_camera_mode_preference",
            DEFAULT_DUAL_CAMERA_MODE_PREFERENCE
        )

    fun wasOnboardingCardOpened(): Boolean =
        sharedPreferences.getBoolean(
            "home_onboarding_info_card_opened",
            DEFAULT_HOME_ONBOARDING_INFO_CARD_OPENED
        )

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so
     * wasOnboardingCardOpened returns true straight afterwards. No method here sets the flag back
     * to false.
     */
    fun setOnboardingCardOpened() {
        sharedPreferences.edit()
            .putBoolean("home_onboarding_info_card_opened", true)
            .apply()
    }

    fun setDriveEndedAutomatically(value: Boolean) {
        sharedPreferences.edit()
            .putBoolean("home_drive_ended_automatically", value)
            .apply()
    }

    fun isDriveEndedAutomatically() = sharedPreferences.getBoolean(
        "home_drive_ended_automatically",
        DEFAULT_HOME_DRIVE_ENDED_AUTOMATICALLY
    )

    fun isWelcomeScreenCompleted():Boolean {
        return sharedPreferences.getBoolean("welcome_completed", DEFAULT_WELCOME_COMPLETED)
    }

    companion object {
        /**
         * Kept as a string because getRecordingCameraQuality matches against string cases.
         */
        const val DEFAULT_RECORDING_CAMERA_QUALITY_PREFERENCE = "1"
        const val DEFAULT_RECORD_AUDIO_PREFERENCE = false
        const val DEFAULT_SCREEN_SAVER_PREFERENCE = false
        const val DEFAULT_BACKGROUND_RECORDING_PREFERENCE = false
        const val DEFAULT_DUAL_CAMERA_MODE_PREFERENCE = false
        const val DEFAULT_HOME_ONBOARDING_INFO_CARD_OPENED = false
        const val DEFAULT_HOME_DRIVE_ENDED_AUTOMATICALLY = false
        const val DEFAULT_WELCOME_COMPLETED = false
    }
}
