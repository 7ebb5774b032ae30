/*
 * Wraps the camera open and release callbacks so that closing frees the camera.
 */
package com.zalsatia.cameraclient

import android.view.View
import java.io.Closeable

class CameraClient(
    var openCamera: (previewView: View) -> Unit,
    private val release: () -> Unit
) : Closeable {

    override fun close() {
        release()
    }

    companion object
}
