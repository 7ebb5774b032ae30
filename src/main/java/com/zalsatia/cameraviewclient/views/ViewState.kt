/*
 * States of a viewfinder surface: available together with its camera configuration, failed with a
 * cause, or destroyed.
 */
package com.zalsatia.cameraviewclient.views

import android.view.Surface
import com.zalsatia.cameratypes.CameraConfiguration

sealed class ViewState {
    class SurfaceAvailable(val surface: Surface, val cameraConfiguration: CameraConfiguration) : ViewState()
    class SurfaceFailed(val t: Throwable) : ViewState()
    data object SurfaceDestroyed : ViewState()
}
