/*
 * Sealed set of capture events with one subclass per callback kind. Their fields match the
 * parameters of CameraCaptureSession.CaptureCallback methods: the session plus, where relevant,
 * the request, result, failure, surface, sequence id or frame number. Exception wraps only a
 * Throwable and has no session.
 */
package com.zalsatia.cameratypes

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface

sealed class CaptureRequestState {
    class Completed(val session: CameraCaptureSession, val request: CaptureRequest,
                    val result: TotalCaptureResult): CaptureRequestState()
    class Failed(val session: CameraCaptureSession, val request: CaptureRequest,
                 val failure: CaptureFailure): CaptureRequestState()
    /**
     * Has no frame number because an aborted sequence produced no results.
     */
    class SequenceAborted(val session: CameraCaptureSession, val sequenceId: Int): CaptureRequestState()
    class SequenceCompleted(val session: CameraCaptureSession, val sequenceId: Int, val frameNumber: Long): CaptureRequestState()
    /**
     * partialResult holds only some result keys; the full values for the same request arrive later
     * in Completed as a TotalCaptureResult.
     */
    class Progressed(val session: CameraCaptureSession, val request: CaptureRequest,
                     val partialResult: CaptureResult): CaptureRequestState()
    class Started(val session: CameraCaptureSession, val request: CaptureRequest,
                  val timestamp: Long, val frameNumber: Long): CaptureRequestState()
    /**
     * Names the output Surface whose buffer for this frame was dropped, while other targets of the
     * same request may still receive theirs.
     */
    class BufferLost(val session: CameraCaptureSession, val request: CaptureRequest,
                     val target: Surface, val frameNumber: Long): CaptureRequestState()
    class Exception(val throwable: Throwable): CaptureRequestState()
}
