/*
 * Three callbacks that a view backend supplies: one builds the camera view for a configuration,
 * one reports its display orientation, and one tears it down.
 */
package com.zalsatia.cameraviewclient

import android.view.View
import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameratypes.DisplayOrientation
import com.zalsatia.cameraviewclient.views.ViewState
import java.util.concurrent.Executor

class CameraViewClient(
    val createCameraView: suspend (
        view: View,
        cameraConfiguration: CameraConfiguration,
        renderExecutor: Executor?
    ) -> ViewState,
    val displayOrientation: () -> DisplayOrientation,
    val destroyCameraView: () -> Unit
) {
    /**
     * The empty companion lets factories such as viewFinder attach as extension functions.
     */
    companion object
}
