/*
 * Builds a Camera2-backed CameraClient whose openCamera and release lambdas start and tear down a
 * staged pipeline. openCamera waits for a view surface, which opens the camera device. Its Opened
 * state creates a capture session over that surface plus, for RECORD, a media recorder surface and
 * an image surface. The session's Configured state starts a repeating request. Each stage is a
 * coroutine in one scope collecting a state flow, and the SurfaceAvailable, Opened and Configured
 * states are kept in captured local vars so release can close them in order. Camera callbacks get
 * a dedicated handler thread, and view and session setup get a single-thread executor.
 */
package com.zalsatia.cameraclient

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.util.Range
import android.view.Surface
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.cameraclient.coroutines.createCaptureSessionFlow
import com.zalsatia.cameraclient.coroutines.openCameraFlow
import com.zalsatia.cameraclient.coroutines.setRepeatingRequestFlow
import com.zalsatia.cameraclient.exceptions.CameraException
import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameratypes.CameraState
import com.zalsatia.cameratypes.CaptureRequestState
import com.zalsatia.cameratypes.CaptureSessionState
import com.zalsatia.cameratypes.CaptureUseCase
import com.zalsatia.cameratypes.OrientationHint
import com.zalsatia.cameratypes.SensorOrientation
import com.zalsatia.cameraviewclient.CameraViewClient
import com.zalsatia.cameraviewclient.viewFinder
import com.zalsatia.cameraviewclient.views.ViewState
import com.zalsatia.imageclient.ImageClient
import com.zalsatia.mediarecordingclient.MediaRecordingClient
import com.zalsatia.mediarecordingclient.mediaRecorder
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Throws CameraException when the characteristic is absent, and IllegalArgumentException when
 * toSensorOrientation cannot map the reported value, so callers never receive a null orientation.
 */
private fun getCameraSensorOrientation(
    manager: CameraManager,
    cameraId: String
): SensorOrientation {
    // The value comes from the static camera characteristics, so it is the fixed angle of the
    // sensor rather than the current device rotation; display orientation is combined with it
    // later through OrientationHint.
    val sensorOrientation = manager.getCameraCharacteristics(cameraId)[CameraCharacteristics.SENSOR_ORIENTATION]
    if (sensorOrientation != null) {
        // toSensorOrientation is resolved inside the SensorOrientation receiver that with
        // supplies, which makes it callable on the raw Int characteristic.
        with(SensorOrientation) { return sensorOrientation.toSensorOrientation() }
    }
    throw CameraException("Camera has no sensor orientation")
}

/**
 * Each call starts its own handler thread and executor, and only the returned client's release
 * stops them.
 */
fun CameraClient.Companion.camera2(
    context: Context,
    applicationClient: ApplicationClient,
    imageClient: ImageClient,
    cameraConfiguration: CameraConfiguration,
    videoRecordingDirectoryName: String,
    currentDriveFactstorePath: () -> String,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
): CameraClient {
    // SupervisorJob keeps a failure in one launched stage from cancelling the others; dispatcher
    // decides where every flow collector and state handler runs, Main by default.
    val scope = CoroutineScope(SupervisorJob() + dispatcher)

    // Each var is written by the stage that produced it and read by release, which closes the held
    // resource and resets it to null; the local functions and lambdas below share them by closure
    // capture.
    var surfaceAvailable: ViewState.SurfaceAvailable? = null
    var captureSessionOpened: CaptureSessionState.Configured? = null
    var cameraOpened: CameraState.Opened? = null
    var mediaRecordingClient: MediaRecordingClient? = null

    val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    val cameraViewClient = CameraViewClient.viewFinder()

    // The thread is started inside apply because the Handler below is built from its looper, which
    // exists only once the thread runs.
    val handlerThread = HandlerThread("com.zalsatia.camera2-queue").apply {
        start()
    }
    // The same single-thread executor is given to view creation and to capture session creation,
    // so work submitted to it runs one task at a time.
    val coroutineExecutor = Executors.newSingleThreadScheduledExecutor()
    val threadHandler = Handler(handlerThread.looper)

    // Creates the recording client lazily and caches it; release sets the cache back to null, so
    // the next call after release builds a new one.
    fun getMediaRecordingClient(): MediaRecordingClient {
        return mediaRecordingClient ?: MediaRecordingClient.mediaRecorder(
            context, applicationClient, videoRecordingDirectoryName
        ).also {
            mediaRecordingClient = it
        }
    }

    // Both use cases build the same request except for the template and the capture intent. Every
    // given surface is a target, autofocus is continuous-video, stabilization is on, and the AE
    // target range is the configured frame rate, so a Range of 30 to 30 asks auto-exposure to hold
    // a fixed 30 fps.
    fun CameraDevice.getDefaultCaptureRequest(
        surfaces: List<Surface>,
        useCase: CaptureUseCase,
        frameRate: Range<Int>
    ): CaptureRequest {
        return when (useCase) {
            CaptureUseCase.PREVIEW -> {
                val builder = createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                surfaces.forEach { builder.addTarget(it) }
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, frameRate)
                builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW)
                builder.set(
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON
                )
                builder.build()!!
            }
            CaptureUseCase.RECORD -> {
                val builder = createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
                surfaces.forEach { builder.addTarget(it) }
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, frameRate)
                builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_VIDEO_RECORD)
                builder.set(
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON
                )
                builder.build()!!
            }
        }
    }

    // Submits the repeating request in a coroutine and, for RECORD, starts image acquisition and
    // recording right away. Because the launched block is dispatched rather than run inline, on a
    // dispatching dispatcher such as Main these two calls happen before the repeating request is
    // set. Of the request flow's states, only Exception has any effect, and that effect is a log
    // line.
    fun startCaptureRequest(
        session: CaptureSessionState.Configured,
        surfaces: List<Surface>,
        cameraConfig: CameraConfiguration
    ) {
        scope.launch {
            val captureRequest = session.session.device.getDefaultCaptureRequest(
                surfaces,
                cameraConfig.cameraCaptureUseCase,
                cameraConfig.quality.frameRate
            )

            session.session.setRepeatingRequestFlow(
                captureRequest, threadHandler
            ).collect { state ->
                when (state) {
                    is CaptureRequestState.Progressed -> {
                    }
                    is CaptureRequestState.Completed -> {
                    }
                    is CaptureRequestState.BufferLost -> {
                    }
                    is CaptureRequestState.Failed -> {
                    }
                    is CaptureRequestState.SequenceAborted -> {
                    }
                    is CaptureRequestState.SequenceCompleted -> {
                    }
                    is CaptureRequestState.Started -> {
                    }
                    is CaptureRequestState.Exception -> {
                        // Exceptions are only logged
                        Timber.e(state.throwable)
                        when (state.throwable) {
                            is IllegalArgumentException -> {
                            }
                            is CameraAccessException -> {
                            }
                            is IllegalStateException -> {
                            }
                            else -> {
                            }
                        }

                    }
                }
            }
        }

        // Sensor and display orientation are read again here, in the same way as when the recorder
        // was configured in startCaptureSession.
        if (cameraConfig.cameraCaptureUseCase == CaptureUseCase.RECORD) {
            imageClient.startImageAcquisition(
                OrientationHint.generateOrientationHint(
                    getCameraSensorOrientation(manager, cameraConfig.cameraId),
                    cameraViewClient.displayOrientation()
                ),
                // 1 is CameraCharacteristics.LENS_FACING_BACK
                manager.getCameraCharacteristics(cameraConfig.cameraId)[CameraCharacteristics.LENS_FACING] == 1
            )
            getMediaRecordingClient().startRecording(currentDriveFactstorePath)
        }
    }

    // Builds the session's outputs: always the view surface, and for RECORD also the recorder and
    // image surfaces. A caught failure while creating either extra surface leaves that output out,
    // and the session still opens. For example, PREVIEW gives one surface, while RECORD with
    // createImageSurface throwing IllegalStateException gives the view and recorder surfaces.
    fun startCaptureSession(
        cameraOpened: CameraState.Opened,
        currentSurface: Surface,
        cameraConfig: CameraConfiguration
    ) {
        // Add and remove surfaces depending on camera capture use case
        val mediaRecorderSurface = if (cameraConfig.cameraCaptureUseCase == CaptureUseCase.RECORD) {
            try {
                // Only IllegalStateException and IOException are caught here; any other exception
                // propagates out of startCaptureSession into the openCameraDevice collector.
                getMediaRecordingClient().createMediaRecorder(
                    cameraConfig,
                    OrientationHint.generateOrientationHint(
                        getCameraSensorOrientation(manager, cameraConfig.cameraId),
                        cameraViewClient.displayOrientation()
                    )
                )
            } catch (e: IllegalStateException) {
                Timber.e(e)
                null
            } catch (e: IOException) {
                Timber.e(e)
                null
            }
        } else {
            null
        }

        val imageClientSurface = if (cameraConfig.cameraCaptureUseCase == CaptureUseCase.RECORD) {
            try {
                // Unlike the recorder case above, an IllegalStateException here drops the surface
                // without a log line.
                imageClient.createImageSurface()
            } catch (e: IllegalStateException) {
                null
            }
        } else {
            null
        }

        // filterNotNull removes outputs that were not created and keeps the view surface first.
        val surfaces = listOf(
            currentSurface,
            mediaRecorderSurface,
            imageClientSurface
        ).filterNotNull()

        // Only Configured drives the next step. The session is stored so release can close it, and
        // the repeating request targets the surfaces the session reports. Every other state is
        // ignored apart from logging exceptions.
        scope.launch {
            cameraOpened.camera.createCaptureSessionFlow(surfaces, coroutineExecutor)
                .collect { session ->
                    when (session) {
                        is CaptureSessionState.SurfacePrepared -> {
                        }
                        is CaptureSessionState.Configured -> {
                            captureSessionOpened = session
                            startCaptureRequest(session, session.surfaces, cameraConfig)
                        }
                        is CaptureSessionState.Ready -> {
                        }
                        is CaptureSessionState.Active -> {
                        }
                        is CaptureSessionState.ConfigureFailed -> {
                        }
                        is CaptureSessionState.CaptureQueueEmpty -> {
                        }
                        is CaptureSessionState.Closed -> {
                        }
                        is CaptureSessionState.Exception -> {
                            // Exceptions are only logged
                            Timber.e(session.throwable)
                            when (session.throwable) {
                                is IllegalStateException -> {
                                }
                                is IllegalArgumentException -> {
                                }
                                is CameraAccessException -> {
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
        }
    }

    // Opens the configured camera with callbacks on the handler thread. Opened stores the device
    // for release and chains to the session stage, a disconnect or a device error closes the
    // device, and Closed is only logged.
    fun openCameraDevice(currentSurface: Surface, cameraConfiguration: CameraConfiguration) {
        scope.launch {
            manager.openCameraFlow(cameraConfiguration.cameraId, threadHandler).collect { state ->
                when (state) {
                    is CameraState.Opened -> {
                        cameraOpened = state
                        startCaptureSession(state, currentSurface, cameraConfiguration)
                    }
                    is CameraState.Closed -> {
                        Timber.d("Camera ${state.camera.id} closed.")
                    }
                    is CameraState.Disconnected -> {
                        Timber.e("Camera ${state.camera.id} disconnected.")
                        state.camera.close()
                    }
                    is CameraState.Error -> {
                        Timber.e("Camera ${state.camera.id} erred. Error: ${state.error.errorCode}, ${state.error.message}")
                        state.camera.close()
                    }
                    is CameraState.Exception -> {
                        // Exceptions are only logged
                        Timber.e(state.throwable)
                        when (state.throwable) {
                            is CameraAccessException -> {
                            }
                            is IllegalArgumentException -> {
                            }
                            is SecurityException -> {
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    // openCamera runs the view stage. The surface and the configuration the view reports are
    // passed on, and that reported configuration, not the factory argument, is what the camera,
    // session and request stages use. A SurfaceFailed error is logged and rethrown inside the
    // launched coroutine, where the SupervisorJob confines the failure to that coroutine.
    return CameraClient(openCamera = { view ->
        scope.launch {
            when (val viewState = cameraViewClient.createCameraView(
                view, cameraConfiguration, coroutineExecutor
            )) {
                is ViewState.SurfaceAvailable -> {
                    surfaceAvailable = viewState
                    openCameraDevice(viewState.surface, viewState.cameraConfiguration)
                }
                is ViewState.SurfaceDestroyed -> {
                    Timber.e("Surface destroyed")
                }
                is ViewState.SurfaceFailed -> {
                    Timber.e(viewState.t)
                    throw viewState.t
                }
            }
        }
    }, release = {
        if (cameraConfiguration.cameraCaptureUseCase == CaptureUseCase.RECORD) {
            // release decides whether recording resources exist from the factory's
            // cameraConfiguration, not from the one the view reported. Recording is stopped and
            // the cached client dropped before the scope is cancelled.
            getMediaRecordingClient().stopRecording()
            mediaRecordingClient = null
            imageClient.close()
        }

        scope.cancel()

        try {
            // By now scope.cancel has stopped every flow collector, so no stage reacts to states
            // produced by this teardown. The session is closed before its device, and finally
            // clears the reference even if close throws.
            captureSessionOpened?.session?.close()
        } catch (e: SecurityException) {
            Timber.e(e)
        } finally {
            captureSessionOpened = null
        }

        try {
            // The device is closed only after its session; only SecurityException is caught, and
            // cameraOpened is nulled either way.
            cameraOpened?.camera?.close()
        } catch (e: SecurityException) {
            Timber.e(e)
        } finally {
            cameraOpened = null
        }

        surfaceAvailable?.surface?.release()
        cameraViewClient.destroyCameraView()

        handlerThread.quitSafely()
        coroutineExecutor.shutdown()
    })
}
