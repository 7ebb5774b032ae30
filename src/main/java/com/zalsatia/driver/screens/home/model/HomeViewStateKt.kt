@file:JvmName("HomeViewStateKt")

package com.zalsatia.driver.screens.home.model

/**
 * Starting state where only the onboarding card and the recording controls (stop button and
 * chronometer, hidden only in picture-in-picture) are true. Java callers
 * reach it through the HomeViewStateKt class.
 */
val firstHomeViewState: HomeViewState =
    HomeViewState(
        isCameraPermissionRequestButtonVisible = false,
        isLocationPermissionRequestButtonVisible = false,
        isMicrophonePermissionRequestButtonVisible = false,
        isRecordDriveButtonVisible = false,
        isDriverCloudNavigationButtonVisible = false,
        isRecordingScreenVisible = false,
        isOnboardingCardVisible = true,
        isInfoCardVisible = false,
        isSwapCameraButtonVisible = false,
        isScreenSaverVisible = false,
        isStopRecordingButtonVisible = true,
        isChronometerVisible = true,
        driveRecordingStartTime = null,
    )
