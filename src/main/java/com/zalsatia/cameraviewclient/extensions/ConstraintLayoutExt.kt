/*
 * Places a secondary view in a corner of a ConstraintLayout parent. The view is held to a given
 * aspect ratio, and one of its dimensions is set to a quarter of the parent. Margins are fixed dp
 * values turned into pixels by convertDpToPixels.
 */
package com.zalsatia.cameraviewclient.extensions

import android.content.Context
import android.util.Size
import android.util.TypedValue
import android.view.Surface
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import timber.log.Timber
import kotlin.math.roundToInt

fun ConstraintLayout.LayoutParams.setSecondaryViewParams(viewGroup: ViewGroup?, context: Context, aspectRatio: Size) {
    if (viewGroup == null) Timber.e("viewGroup is null!")
    // A null viewGroup, or a view with no display, gives a null rotation, which falls through to
    // the else branch.
    val rotation = viewGroup?.display?.rotation
    // In landscape the view is pinned bottom-right with a percent width of 0.25. Otherwise it sits
    // top-left with a percent height of 0.25.
    if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        marginEnd = 35.convertDpToPixels(context)
        bottomMargin = 35.convertDpToPixels(context)
        // For example, a Size of 4x3 becomes the ratio string "4:3".
        dimensionRatio = "${aspectRatio.width}:${aspectRatio.height}"
        matchConstraintPercentWidth = 0.25f
    } else {
        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        marginStart = 35.convertDpToPixels(context)
        topMargin = 35.convertDpToPixels(context)
        dimensionRatio = "${aspectRatio.width}:${aspectRatio.height}"
        matchConstraintPercentHeight = 0.25f
    }
}

/**
 * Scales a dp value by the display density and rounds to whole pixels; for example, 35 dp at
 * density 2.0 gives 70.
 */
fun Number.convertDpToPixels(context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    context.resources.displayMetrics
).roundToInt()
