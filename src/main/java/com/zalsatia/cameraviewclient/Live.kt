/*
 * Builds a CameraViewClient on an androidx CameraViewfinder. createCameraView inflates the
 * viewfinder layout, sizes it when it is the secondary view, and sets its scale type. It then
 * inserts the layout into the given view group and requests a surface described by the camera's
 * characteristics. The pending surface goes to createViewfinderSurface, with the main executor
 * used when no render executor is passed. All three lambdas share one binding variable, so
 * displayOrientation throws until createCameraView has inflated a layout, and destroyCameraView
 * does nothing before then.
 */
package com.zalsatia.cameraviewclient

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.hardware.camera2.CameraManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.camera.viewfinder.CameraViewfinder
import androidx.camera.viewfinder.surface.ViewfinderSurfaceRequest
import androidx.camera.viewfinder.surface.ViewfinderSurfaceRequestUtil
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalsatia.cameratypes.ViewPosition
import com.zalsatia.cameratypes.ViewScaleType
import com.zalsatia.cameratypes.transformAspectRatio
import com.zalsatia.cameraviewclient.coroutines.createViewfinderSurface
import com.zalsatia.cameraviewclient.databinding.CameraViewfinderViewBinding
import com.zalsatia.cameraviewclient.extensions.addTo
import com.zalsatia.cameraviewclient.extensions.removeSelf
import com.zalsatia.cameraviewclient.extensions.setSecondaryViewParams
import com.zalsatia.cameraviewclient.extensions.toDisplayOrientation
import java.util.concurrent.Executor

/**
 * Each call returns a fresh client with its own binding, so views made by different clients do not
 * interfere.
 */
fun CameraViewClient.Companion.viewFinder(): CameraViewClient {
    // Each createCameraView call overwrites this, so orientation queries and removal act on the
    // most recently inflated layout only.
    var binding: CameraViewfinderViewBinding? = null
    // The layout is inflated against the given view's parent only to get layout params
    // (attachToRoot false). addTo later puts its root inside the given view itself, at the index
    // given by the position's ordinal.
    return CameraViewClient(
        createCameraView = { view, cameraConfiguration, renderExecutor: Executor? ->

            val cacheManager =
                view.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cacheCameraCharacteristics =
                cacheManager.getCameraCharacteristics(cameraConfiguration.cameraId)

            /**
             * Uses CameraViewfinderViewBinding which uses androidx.camera:camera-viewfinder.
             */
            val inflater =
                view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val cacheViewGroup = view as? ViewGroup
            val cacheRootView = cacheViewGroup?.parent

            val cacheBinding = CameraViewfinderViewBinding.inflate(
                inflater,
                cacheRootView as? ViewGroup,
                false
            )
            binding = cacheBinding

            when (cameraConfiguration.viewPosition) {
                // Only the secondary view gets new layout params. Every other position keeps the
                // params from inflation.
                ViewPosition.SECONDARY -> {
                    val cacheLayout = cacheBinding.previewLayout
                    // MATCH_CONSTRAINT on both axes leaves width and height to the constraints
                    // rather than to fixed sizes.
                    val cacheLayoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    )
                    val cacheContext = cacheLayout.context
                    val cacheQuality = cameraConfiguration.quality
                    // A view that is not a ViewGroup leaves cacheViewGroup null. The secondary
                    // case then throws IllegalStateException before anything is added to the
                    // hierarchy.
                    cacheViewGroup?.let {
                        cacheLayoutParams.setSecondaryViewParams(
                            cacheViewGroup,
                            cacheContext,
                            cacheQuality.transformAspectRatio(cacheViewGroup)
                        )
                        cacheLayout.layoutParams = cacheLayoutParams
                    }
                        ?: throw IllegalStateException("ViewGroup is null")
                }

                else -> { }
            }

            /**
             * Set the CameraViewfinder ScaleType (not a View ScaleType).
             */
            when (cameraConfiguration.viewScaleType) {
                // FIT_CENTER shows the whole frame inside the view, while FILL_CENTER covers the
                // view and crops the overflow.
                ViewScaleType.FIT -> cacheBinding.viewfinderPreview?.setScaleType(
                    CameraViewfinder.ScaleType.FIT_CENTER
                )
                ViewScaleType.FILL -> cacheBinding.viewfinderPreview?.setScaleType(
                    CameraViewfinder.ScaleType.FILL_CENTER
                )
            }

            cacheBinding.root.addTo(
                cacheViewGroup,
                index = cameraConfiguration.viewPosition.ordinal
            )

            /**
             * Builds the surface request for the configured resolution from the camera's
             * characteristics.
             */
            val cacheViewfinderSurfaceRequest =
                ViewfinderSurfaceRequestUtil
                    .populateFromCharacteristics(
                        ViewfinderSurfaceRequest.Builder(cameraConfiguration.quality.resolution),
                        cacheCameraCharacteristics
                    ).build()

            /**
             * Asks the viewfinder for a surface matching the request.
             */
            val cacheListenableFutureSurface =
                cacheBinding.viewfinderPreview.requestSurfaceAsync(
                    cacheViewfinderSurfaceRequest
                )

            val cacheRenderExecutor = renderExecutor ?: view.context.mainExecutor

            return@CameraViewClient createViewfinderSurface(
                cacheListenableFutureSurface,
                cameraConfiguration,
                cacheRenderExecutor
            )
        },
        displayOrientation = {
            val bindingDisplayOrientation = binding?.let { cacheBinding ->
                cacheBinding.root?.let { cacheRootView ->
                    cacheRootView.toDisplayOrientation()
                }
            }

            bindingDisplayOrientation
                ?: throw IllegalStateException("There is no view with a display orientation.")
        },
        destroyCameraView = {
            val animatorListener = object : AnimatorListenerAdapter() {
                // Runs when the 500 ms fade ends. Until then the view stays attached and fades to
                // transparent.
                override fun onAnimationEnd(animation: Animator) {
                    // binding is read when the fade ends, not when destroyCameraView was called.
                    binding?.root.removeSelf()
                }
            }

            /**
             * Fade the view out, then remove it from its parent.
             */
            binding?.root?.animate()?.alpha(0f)?.setDuration(500)?.setListener(
                animatorListener
            )?.start()
        }
    )
}
