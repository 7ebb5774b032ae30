/*
 * Builds camera2-backed CameraClient instances for the rear preview, the rear recording and the
 * front recording, and all of them read their shared services from current. Each function creates
 * a fresh CameraConfigurationFactory from the application and preference repository and uses only
 * its matching configuration. The rear functions get the single-camera image client and the
 * exterior video directory. The front one gets the dual-camera image client and the interior
 * directory. Any image client is replaced by ImageClient.disabled() when the video sample
 * collection flag is off, with true passed as the flag's default.
 */
package com.zalsatia.driver.utilities

import android.app.Application

import com.zalsatia.cameraclient.CameraClient
import com.zalsatia.cameraclient.camera2
import com.zalsatia.driver.current
import com.zalsatia.driver.screens.home.repository.PreferenceRepository
import com.zalsatia.driver.screens.home.util.CameraConfigurationFactory
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.imageclient.ImageClient
import com.zalsatia.imageclient.disabled

/**
 * Each call returns a new client and reads the feature flag once, at that moment, so a flag change
 * only affects clients built afterwards. The fact store path is passed as a lambda, so the drive
 * surrogate id is read when the lambda runs, not when the client is built. The path is the fact
 * store folder's absolute path, a slash, then that id.
 */
object DefaultCameraImplementations {

/**
 * Default implementation for the rear camera preview
 */
fun preview(application: Application, preferenceRepository: PreferenceRepository) = CameraClient.camera2(
    context = application,
    applicationClient = current.applicationClient,
    imageClient = if (current.featureFlagClient.isEnabled(Feature.ENABLE_VIDEO_SAMPLE_COLLECTION, true)) current.singleCameraImageClient else ImageClient.disabled(),
    cameraConfiguration = CameraConfigurationFactory(
        application,
        preferenceRepository
    ).createMainRearPreviewConfig(),
    videoRecordingDirectoryName = current.constants.persistence().exteriorVideoDirectoryName(),
    currentDriveFactstorePath = {
        // Fact store folder joined with the current drive's surrogate id
        "${current.constants.persistence().factStoreFolder().absolutePath}/${current.driveDataService.driveSurrogateId()?.value}"
    }
)

/**
 * Default implementation for the rear camera recording
 */
fun recordingBack(application: Application, preferenceRepository: PreferenceRepository) = CameraClient.camera2(
    context = application,
    applicationClient = current.applicationClient,
    imageClient = if (current.featureFlagClient.isEnabled(Feature.ENABLE_VIDEO_SAMPLE_COLLECTION, true)) current.singleCameraImageClient else ImageClient.disabled(),
    cameraConfiguration = CameraConfigurationFactory(
        application,
        preferenceRepository
    ).createMainRearRecordingConfiguration(),
    videoRecordingDirectoryName = current.constants.persistence().exteriorVideoDirectoryName(),
    currentDriveFactstorePath = {
        "${current.constants.persistence().factStoreFolder().absolutePath}/${current.driveDataService.driveSurrogateId()?.value}"
    }
)

/**
 * Default implementation for the front camera recording
 */
fun recordingFront(application: Application, preferenceRepository: PreferenceRepository) = CameraClient.camera2(
    context = application,
    applicationClient = current.applicationClient,
    imageClient = if (current.featureFlagClient.isEnabled(Feature.ENABLE_VIDEO_SAMPLE_COLLECTION, true)) current.dualCameraImageClient else ImageClient.disabled(),
    cameraConfiguration = CameraConfigurationFactory(
        application,
        preferenceRepository
    ).createSecondaryFrontRecordingConfig(),
    videoRecordingDirectoryName = current.constants.persistence().interiorVideoDirectoryName(),
    currentDriveFactstorePath = {
        "${current.constants.persistence().factStoreFolder().absolutePath}/${current.driveDataService.driveSurrogateId()?.value}"
    }
)

}
