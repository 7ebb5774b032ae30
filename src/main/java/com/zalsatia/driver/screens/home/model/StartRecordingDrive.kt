package com.zalsatia.driver.screens.home.model

/**
 * Starts a video drive.
 */
object StartRecordingDrive : DriveRecorderAction()
