package com.zalsatia.driver.screens.home.model

/**
 * Ends the video drive.
 */
object StopRecordingDrive : DriveRecorderAction()
