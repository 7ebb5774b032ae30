// Stand-in for androidx.camera:camera-viewfinder's ViewfinderSurfaceRequestUtil (not served):
// copies the lens facing and sensor orientation of a camera into a surface request.
package androidx.camera.viewfinder.surface

import android.hardware.camera2.CameraCharacteristics

object ViewfinderSurfaceRequestUtil {
    @JvmStatic
    fun populateFromCharacteristics(
        builder: ViewfinderSurfaceRequest.Builder,
        characteristics: CameraCharacteristics,
    ): ViewfinderSurfaceRequest.Builder = builder.apply {
        characteristics[CameraCharacteristics.LENS_FACING]?.let { setLensFacing(it) }
        characteristics[CameraCharacteristics.SENSOR_ORIENTATION]?.let { setSensorOrientation(it) }
    }
}
