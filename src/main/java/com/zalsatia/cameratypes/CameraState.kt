/*
 * Sealed lifecycle result for a camera device. Opened, Disconnected, Error and Closed carry the
 * CameraDevice, and Error also carries a CameraError. Exception holds only a Throwable.
 */
package com.zalsatia.cameratypes

import android.hardware.camera2.CameraDevice

sealed class CameraState {
    class Opened(val camera: CameraDevice): CameraState()
    class Disconnected(val camera: CameraDevice): CameraState()
    class Error(val camera: CameraDevice, val error: CameraError): CameraState()
    class Closed(val camera: CameraDevice): CameraState()
    class Exception(val throwable: Throwable): CameraState()
}
