package com.zalsatia.cameraclient.coroutines

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.view.Surface
import com.zalsatia.cameratypes.CaptureSessionState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber
import java.util.concurrent.Executor

/**
 * Cold flow: a new session is created on each collection, and callbacks run on executor.
 * trySendBlocking blocks that executor thread while the channel buffer is full, so a slow
 * collector delays later callbacks.
 */
suspend fun CameraDevice.createCaptureSessionFlow(
    surfaces: List<Surface>,
    executor: Executor,
): Flow<CaptureSessionState> =
    callbackFlow {
        try {
            val list = mutableListOf<OutputConfiguration>()

            // One OutputConfiguration per surface, in list order.
            surfaces.forEach { surface ->
                Timber.d("outputconfig for surface $surface")
                val oc = OutputConfiguration(surface)
                list.add(oc)
            }

            val sessionConfig = SessionConfiguration(
                SessionConfiguration.SESSION_REGULAR,
                list,
                executor,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        Timber.d("capture session is configured")
                        // Configured carries the caller's surfaces list, not the output
                        // configurations.
                        trySendBlocking(
                            CaptureSessionState.Configured(
                                session,
                                surfaces
                            )
                        )
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Timber.e("capture session configuration failed")
                        // ConfigureFailed does not complete the flow; only onClosed or a caught
                        // exception does.
                        trySendBlocking(CaptureSessionState.ConfigureFailed(session))
                    }

                    override fun onActive(session: CameraCaptureSession) {
                        super.onActive(session)
                        Timber.d("capture session is now active")
                        trySendBlocking(CaptureSessionState.Active(session))
                    }

                    override fun onCaptureQueueEmpty(session: CameraCaptureSession) {
                        super.onCaptureQueueEmpty(session)
                        Timber.d("capture session capture queue is empty")
                        trySendBlocking(CaptureSessionState.CaptureQueueEmpty(session))
                    }

                    override fun onReady(session: CameraCaptureSession) {
                        super.onReady(session)
                        Timber.d("capture session is ready")
                        trySendBlocking(CaptureSessionState.Ready(session))
                    }

                    override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) {
                        super.onSurfacePrepared(session, surface)
                        Timber.d("capture session surface is prepared")
                        trySendBlocking(CaptureSessionState.SurfacePrepared(session, surface))
                    }

                    override fun onClosed(session: CameraCaptureSession) {
                        super.onClosed(session)
                        Timber.d("capture session is now closed")
                        trySendBlocking(CaptureSessionState.Closed(session))
                        // Closed is emitted before close(), since sends to a closed channel fail.
                        close()
                    }
                }
            )

            // An exception caught here is emitted as a single Exception state, and then the flow
            // completes without a session.
            this@createCaptureSessionFlow.createCaptureSession(sessionConfig)
        } catch (e: IllegalStateException) {
            Timber.e(e)
            trySendBlocking(CaptureSessionState.Exception(e))
            close()
        } catch (e: CameraAccessException) {
            Timber.e(e)
            trySendBlocking(CaptureSessionState.Exception(e))
            close()
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            trySendBlocking(CaptureSessionState.Exception(e))
            close()
        }

        // callbackFlow requires awaitClose. Cancelling collection does not close the session.
        awaitClose {
            Timber.d("capture session callback closed, no further cleanup necessary.")
        }
    }
