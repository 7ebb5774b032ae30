/*
 * Assembles CameraConfiguration values for preview and recording by pairing a camera id, looked up
 * by lens direction, with the quality and audio settings read from PreferenceRepository. Settings
 * and camera ids are fetched again on each call, so a changed preference affects the next
 * configuration built. The four builders differ only in lens direction, use case and view
 * position. A missing camera surfaces as NoCameraFoundException, and an unrecognised quality value
 * surfaces as IllegalStateException.
 */
package com.zalsatia.driver.screens.home.util

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameratypes.CaptureUseCase
import com.zalsatia.cameratypes.ViewPosition
import com.zalsatia.cameratypes.ViewScaleType
import com.zalsatia.driver.screens.home.repository.PreferenceRepository

class CameraConfigurationFactory(
    context: Context,
    private val preferenceRepository: PreferenceRepository
) {

    private val cameraManager: CameraManager =
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    fun createMainRearPreviewConfig(): CameraConfiguration {
        return CameraConfiguration(
            getCamera(CameraCharacteristics.LENS_FACING_BACK),
            CaptureUseCase.PREVIEW,
            preferenceRepository.getRecordingCameraQuality(),
            ViewPosition.PRIMARY,
            preferenceRepository.isRecordAudioEnabled(),
            ViewScaleType.FILL
        )
    }

    fun createMainRearRecordingConfiguration(): CameraConfiguration {
        return CameraConfiguration(
            getCamera(CameraCharacteristics.LENS_FACING_BACK),
            CaptureUseCase.RECORD,
            preferenceRepository.getRecordingCameraQuality(),
            ViewPosition.PRIMARY,
            preferenceRepository.isRecordAudioEnabled(),
            ViewScaleType.FILL
        )
    }

    fun createMainFrontRecordingConfiguration(): CameraConfiguration {
        return CameraConfiguration(
            getCamera(CameraCharacteristics.LENS_FACING_FRONT),
            CaptureUseCase.RECORD,
            preferenceRepository.getRecordingCameraQuality(),
            ViewPosition.PRIMARY,
            preferenceRepository.isRecordAudioEnabled(),
            ViewScaleType.FILL
        )
    }

    /**
     * Same as createMainFrontRecordingConfiguration, except that it uses the SECONDARY view
     * position.
     */
    fun createSecondaryFrontRecordingConfig(): CameraConfiguration {
        return CameraConfiguration(
            getCamera(CameraCharacteristics.LENS_FACING_FRONT),
            CaptureUseCase.RECORD,
            preferenceRepository.getRecordingCameraQuality(),
            ViewPosition.SECONDARY,
            preferenceRepository.isRecordAudioEnabled(),
            ViewScaleType.FILL
        )
    }

    /**
     * Returns the first id, in cameraIdList order, whose LENS_FACING equals the request, and skips
     * cameras that report no direction. For example, with ids "0" (back) and "1" (front), asking
     * for LENS_FACING_FRONT returns "1". An empty list or no match throws.
     */
    private fun getCamera(lensFacing: Int): String {
        for (id in cameraManager.cameraIdList) {
            val cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
            val cameraDirection = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
            if (cameraDirection != null && cameraDirection == lensFacing) {
                return id
            }
        }

        throw NoCameraFoundException()
    }

    class NoCameraFoundException : RuntimeException("No camera found for this configuration")
}
