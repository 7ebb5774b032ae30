/*
 * View helpers for detaching, attaching and reading rotation. The first two log on null input
 * instead of throwing, while the rotation mapping throws on an unknown value.
 */
package com.zalsatia.cameraviewclient.extensions

import android.view.View
import android.view.ViewGroup
import com.zalsatia.cameratypes.DisplayOrientation
import timber.log.Timber

fun View?.removeSelf() {
    // A view with no parent, or whose parent is not a ViewGroup, is left as is.
    val parent = this?.parent as? ViewGroup
    parent?.removeView(this)
}

fun View?.addTo(parent: ViewGroup?, index: Int = 0) {
    if (this == null) Timber.e("view is null")
    if (parent == null) Timber.e("parent is null")
    if (this != null && parent != null) {
        // addView throws IllegalStateException when the child already has a parent; here that is
        // logged and swallowed.
        try {
            parent.addView(this, index)
        } catch (error: IllegalStateException) {
            Timber.e(error)
        }
    }
}

/**
 * Maps the Surface rotation values 0 to 3 onto DisplayOrientation.
 */
fun View.toDisplayOrientation(): DisplayOrientation = when(display.rotation) {
    0 -> DisplayOrientation.ROTATION_0
    1 -> DisplayOrientation.ROTATION_90
    2 -> DisplayOrientation.ROTATION_180
    3 -> DisplayOrientation.ROTATION_270
    else -> throw IllegalArgumentException("Invalid rotation on a view!")
}
