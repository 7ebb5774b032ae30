package com.zalsatia.cameratypes

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

/**
 * One variant per session callback event. Every variant except Exception carries the session that
 * raised it, so a consumer can act on it without keeping its own reference.
 */
sealed class CaptureSessionState {
    class Closed(val session: CameraCaptureSession) : CaptureSessionState()
    class ConfigureFailed(val session: CameraCaptureSession) : CaptureSessionState()
    class Ready(val session: CameraCaptureSession) : CaptureSessionState()

    /**
     * A session is considered active if a call to [CameraCaptureSession.capture] or
     * [CameraCaptureSession.setRepeatingRequest] was made, even if the request was not accepted
     */
    class Active(val session: CameraCaptureSession) : CaptureSessionState()
    class CaptureQueueEmpty(val session: CameraCaptureSession) : CaptureSessionState()

    class Configured(val session: CameraCaptureSession, val surfaces: List<Surface>) : CaptureSessionState()
    class SurfacePrepared(val session: CameraCaptureSession, val surface: Surface) : CaptureSessionState()
    class Exception(val throwable: Throwable) : CaptureSessionState()
}
