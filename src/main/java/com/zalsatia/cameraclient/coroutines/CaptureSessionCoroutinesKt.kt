/*
 * Turns capture-session creation and repeating capture requests into cold flows that emit one
 * state object per platform callback. Creating a session maps each surface to its own
 * OutputConfiguration inside a regular SessionConfiguration. Its callbacks run on the given
 * executor, and the flow ends when the session reports closed. The Configured state carries the
 * session and the surfaces, which is what a caller needs to start setRepeatingRequestFlow. In both
 * flows a synchronous exception of one of the caught types becomes a single Exception state
 * followed by completion.
 */
package com.zalsatia.cameraclient.coroutines

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Handler
import android.view.Surface
import com.zalsatia.cameratypes.CaptureRequestState
import com.zalsatia.cameratypes.CaptureSessionState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber
import java.util.concurrent.Executor

/**
 * The executor is handed to SessionConfiguration, so every session state callback below runs on it
 * rather than on a Handler.
 */
suspend fun CameraDevice.createCaptureSessionFlow(
    surfaces: List<Surface>,
    executor: Executor,
): Flow<CaptureSessionState> =
    callbackFlow {
        try {
            // Outputs keep the order of surfaces, one per entry, with no merging; a surface listed
            // twice produces two outputs.
            val list = mutableListOf<OutputConfiguration>()

            surfaces.forEach { surface ->
                Timber.d("outputconfig for surface $surface")
                list.add(OutputConfiguration(surface))
            }

            // Building the configuration sits inside the try, so a caught exception raised here
            // also becomes an Exception state.
            val sessionConfig = SessionConfiguration(
                SessionConfiguration.SESSION_REGULAR,
                list,
                executor,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        Timber.d("capture session is configured")
                        // The original surfaces list is passed along so collectors can target the
                        // same surfaces when building requests.
                        trySendBlocking(
                            CaptureSessionState.Configured(
                                session,
                                surfaces
                            )
                        )
                    }

                    // A failed configuration does not close the channel; the flow stays open until
                    // onClosed or until the collector cancels.
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Timber.e("capture session configuration failed")
                        trySendBlocking(CaptureSessionState.ConfigureFailed(session))
                    }

                    // Active, Ready and CaptureQueueEmpty are sent each time the platform calls
                    // them, so collectors may see them repeatedly during one session.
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
                        // Only onClosed ends this flow normally. Closed is sent first so the
                        // collector receives it before completion.
                        close()
                    }
                }
            )

            // Any synchronous IllegalStateException, CameraAccessException or
            // IllegalArgumentException lands in the matching catch below.
            this@createCaptureSessionFlow.createCaptureSession(sessionConfig)
        } catch (e: IllegalStateException) {
            Timber.e(e)
            trySendBlocking(CaptureSessionState.Exception(e))
            // Each catch logs, sends one Exception state and closes the channel, so the collector
            // sees exactly one terminal state.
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

        // The block only logs, so cancelling collection does not close the CameraCaptureSession.
        awaitClose {
            Timber.d("capture session callback closed, no further cleanup necessary.")
        }
    }

/**
 * Cold flow: the request is set repeating on each collection, and every capture callback is sent
 * as a [CaptureRequestState]. A failed call is sent as one Exception state and completes the flow.
 */
fun CameraCaptureSession.setRepeatingRequestFlow(
    request: CaptureRequest,
    handler: Handler? = null,
): Flow<CaptureRequestState> =
    callbackFlow {
        try {
            // The sequence id returned by setRepeatingRequest is discarded; the same id reaches
            // collectors through SequenceCompleted and SequenceAborted.
            setRepeatingRequest(request, object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
                    trySendBlocking(CaptureRequestState.Started(session, request, timestamp, frameNumber))
                }

                override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
                    trySendBlocking(CaptureRequestState.Progressed(session, request, partialResult))
                }

                // A repeating request completes once per frame. Because trySendBlocking waits for
                // channel space, a slow collector holds up the thread that delivers these
                // callbacks.
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    trySendBlocking(CaptureRequestState.Completed(session, request, result))
                }

                override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                    trySendBlocking(CaptureRequestState.Failed(session, request, failure))
                }

                // Sequence completion or abort does not close the channel; this flow has no normal
                // end, only the exception path or collector cancellation.
                override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) {
                    trySendBlocking(CaptureRequestState.SequenceCompleted(session, sequenceId, frameNumber))
                }

                override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) {
                    trySendBlocking(CaptureRequestState.SequenceAborted(session, sequenceId))
                }

                override fun onCaptureBufferLost(session: CameraCaptureSession, request: CaptureRequest, target: Surface, frameNumber: Long) {
                    trySendBlocking(CaptureRequestState.BufferLost(session, request, target, frameNumber))
                }
            }, handler)
        } catch (e: CameraAccessException) {
            Timber.e(e)
            trySendBlocking(CaptureRequestState.Exception(e))
            // After one Exception state the channel closes, so the failed request yields no
            // further states.
            close()
        } catch (e: IllegalStateException) {
            Timber.e(e)
            trySendBlocking(CaptureRequestState.Exception(e))
            close()
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            trySendBlocking(CaptureRequestState.Exception(e))
            close()
        }

        // callbackFlow requires awaitClose. Cancelling collection does not stop the request.
        awaitClose {
            Timber.d("repeating request callback closed, no further cleanup necessary.")
        }
    }
