/*
 * Mutable holder bundling camera id, capture use case, quality, view placement, audio flag and
 * scale type; displayOrientation is 0 unless given.
 */
package com.zalsatia.cameratypes

class CameraConfiguration(var cameraId: String,
                          var cameraCaptureUseCase: CaptureUseCase,
                          var quality: CameraQuality,
                          var viewPosition: ViewPosition,
                          var shouldRecordAudio: Boolean,
                          var viewScaleType: ViewScaleType,
                          var displayOrientation: Int = 0)
