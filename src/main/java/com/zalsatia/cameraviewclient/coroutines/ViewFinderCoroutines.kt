/*
 * Turns a pending surface future into a suspending call. The future's callback resumes the
 * coroutine exactly once: with SurfaceAvailable, which pairs the surface with the given
 * configuration, or with SurfaceFailed. The callback runs on the supplied executor.
 */
package com.zalsatia.cameraviewclient.coroutines

import android.view.Surface
import androidx.camera.impl.utils.futures.FutureCallback
import androidx.camera.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameraviewclient.views.ViewState
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.util.concurrent.Executor
import kotlin.coroutines.resume

suspend fun createViewfinderSurface(
    surfaceListenableFuture: ListenableFuture<Surface>,
    cameraConfiguration: CameraConfiguration,
    executor: Executor
): ViewState =
    suspendCancellableCoroutine { cont ->
        Futures.addCallback(surfaceListenableFuture, object :
            FutureCallback<Surface> {
            override fun onSuccess(surface: Surface?) {
                // A successful future that yields null is reported as SurfaceFailed, so callers
                // only handle the two ViewState outcomes.
                surface?.also {
                    cont.resume(ViewState.SurfaceAvailable(it, cameraConfiguration), )
                } ?: cont.resume(ViewState.SurfaceFailed(Exception("Surface is null!")))
            }

            override fun onFailure(t: Throwable) {
                // Failures are logged before resuming, since the caller only receives the
                // Throwable inside the state.
                Timber.e(t)
                cont.resume(ViewState.SurfaceFailed(t))
            }
        }, executor)

        // Cancellation only logs; the future itself is not cancelled here.
        cont.invokeOnCancellation {
            Timber.e("Coroutine cancelled, no further cleanup necessary")
        }
    }
