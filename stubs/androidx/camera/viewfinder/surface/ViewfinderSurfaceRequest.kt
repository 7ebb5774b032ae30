// Stand-in for androidx.camera:camera-viewfinder's ViewfinderSurfaceRequest (not served): the
// size of the surface a CameraViewfinder is asked for, with the camera's lens facing and sensor
// orientation.
package androidx.camera.viewfinder.surface

import android.hardware.camera2.CameraCharacteristics
import android.util.Size

class ViewfinderSurfaceRequest private constructor(
    val resolution: Size,
    val lensFacing: Int,
    val sensorOrientation: Int,
) {
    class Builder(private val resolution: Size) {
        private var lensFacing = CameraCharacteristics.LENS_FACING_BACK
        private var sensorOrientation = 0

        fun setLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }

        fun setSensorOrientation(sensorOrientation: Int) = apply { this.sensorOrientation = sensorOrientation }

        fun build() = ViewfinderSurfaceRequest(resolution, lensFacing, sensorOrientation)
    }
}
