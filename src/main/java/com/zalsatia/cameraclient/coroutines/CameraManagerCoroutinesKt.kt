/*
 * Wraps camera opening as a cold flow of camera states. Each collection calls openCamera once and
 * forwards each device state callback into the flow's channel. The flow completes after the device
 * reports it is closed, or after one Exception state if openCamera throws.
 */
package com.zalsatia.cameraclient.coroutines

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import com.zalsatia.cameratypes.CameraState
import com.zalsatia.cameratypes.toCameraError
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

fun CameraManager.openCameraFlow(
    cameraId: String,
    handler: Handler? = null
): Flow<CameraState> = callbackFlow {
    try {
        openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                // trySendBlocking blocks the callback thread until the collector's channel takes
                // the state; if the channel is already closed it returns a failed result and
                // nothing is sent.
                trySendBlocking(CameraState.Opened(camera))
            }

            // Disconnected and Error states do not close the channel, so the flow keeps running
            // and a later onClosed can still be delivered.
            override fun onDisconnected(camera: CameraDevice) {
                trySendBlocking(CameraState.Disconnected(camera))
            }

            override fun onError(camera: CameraDevice, error: Int) {
                trySendBlocking(CameraState.Error(camera, error.toCameraError()))
            }

            override fun onClosed(camera: CameraDevice) {
                super.onClosed(camera)
                trySendBlocking(CameraState.Closed(camera))
                // Closing after the send lets the collector receive Closed before the flow
                // completes.
                close()
            }
        }, handler)
    } catch (e: CameraAccessException) {
        // A synchronous failure from openCamera gives the collector exactly one Exception state,
        // then the flow completes.
        trySendBlocking(CameraState.Exception(e))
        close()
    } catch (e: IllegalArgumentException) {
        trySendBlocking(CameraState.Exception(e))
        close()
    } catch (e: SecurityException) {
        trySendBlocking(CameraState.Exception(e))
        close()
    }

    // This suspends until close() runs or the collector cancels. The block only logs, so stopping
    // collection leaves any opened CameraDevice as it is.
    awaitClose { Timber.d("openCamera() callback closed, no further cleanup necessary.") }
}
