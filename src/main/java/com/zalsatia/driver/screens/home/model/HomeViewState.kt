/*
 * Immutable set of home-screen visibility flags plus an optional recording start time; data class
 * equality compares every field, and copy() changes single ones.
 */
package com.zalsatia.driver.screens.home.model

/**
 * The start time defaults to null, so callers may omit it.
 */
data class HomeViewState(
    val isCameraPermissionRequestButtonVisible: Boolean,
    val isLocationPermissionRequestButtonVisible: Boolean,
    val isMicrophonePermissionRequestButtonVisible: Boolean,
    val isRecordDriveButtonVisible: Boolean,
    val isDriverCloudNavigationButtonVisible: Boolean,
    val isRecordingScreenVisible: Boolean,
    val isOnboardingCardVisible: Boolean,
    val isInfoCardVisible: Boolean,
    val isSwapCameraButtonVisible: Boolean,
    val isScreenSaverVisible: Boolean,
    val isStopRecordingButtonVisible: Boolean,
    val isChronometerVisible: Boolean,
    val driveRecordingStartTime: Long? = null,
)
