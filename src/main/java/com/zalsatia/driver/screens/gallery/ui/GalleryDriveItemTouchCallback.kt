/*
 * Makes gallery drive rows swipeable sideways. A right swipe becomes a share callback with the
 * adapter position and the item, and a left swipe becomes a delete callback with the item. While
 * the row moves, a coloured strip with an icon is painted behind it. Dragging is off, because
 * there are no drag flags and onMove returns false. Only DriveItemViewHolder rows are handled in
 * onSwiped and drawn in onChildDraw. onChildDraw picks the drawable pair from the sign of dX and
 * hands it to drawSwipe, which sizes and places both the icon and the strip.
 */
package com.zalsatia.driver.screens.gallery.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalsatia.driver.R
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import kotlin.math.abs

@Suppress("MagicNumber")
class GalleryDriveItemTouchCallback(
    val context: Context,
    val onGalleryDriveItemSwipedToShare: (pos: Int, item: GalleryDriveItem) -> Unit,
    val onGalleryDriveItemSwipedToDelete: (item: GalleryDriveItem) -> Unit
) : ItemTouchHelper.SimpleCallback(
    0,
    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
) {
    /**
     * Always false: rows are never reordered, matching the zero drag flags.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (viewHolder is DriveItemViewHolder) {
            when(direction) {
                // A right swipe passes the row's current bindingAdapterPosition along with the
                // bound item; requireNotNull throws if the holder was never bound.
                ItemTouchHelper.RIGHT -> onGalleryDriveItemSwipedToShare(
                    viewHolder.bindingAdapterPosition,
                    requireNotNull(viewHolder.driveItem)
                )
                ItemTouchHelper.LEFT -> onGalleryDriveItemSwipedToDelete(requireNotNull(viewHolder.driveItem))
            }
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Only swipe drawing is handled. For any other holder or action state nothing is drawn,
        // not even the default translation done by super.
        if (viewHolder is DriveItemViewHolder && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView
            // A negative dX means the row is moving left, toward delete. The trash icon is used,
            // and RIGHT is passed so drawSwipe pins the icon and strip to the right edge that the
            // row uncovers.
            if (dX < 0) {
                drawSwipe(
                    itemView = itemView,
                    horizontalDisplacement = dX,
                    actionState = actionState,
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_trash_can_white_24dp),
                    swipeArea = ContextCompat.getDrawable(context, R.drawable.background_gallery_delete),
                    canvas = canvas,
                    direction = ItemTouchHelper.RIGHT
                )
            } else {
                // A zero or positive dX uses the share drawables with LEFT, anchoring them at the
                // left edge. At dX 0 with the default padding, the strip is 50 px wide.
                drawSwipe(
                    itemView = itemView,
                    horizontalDisplacement = dX,
                    actionState = actionState,
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_send_white_24dp),
                    swipeArea = ContextCompat.getDrawable(context, R.drawable.background_gallery_share),
                    canvas = canvas,
                    direction = ItemTouchHelper.LEFT
                )
            }
            //Default behavior
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    @Suppress("LongParameterList")
    private fun drawSwipe(
        itemView: View,
        horizontalDisplacement: Float,
        actionState: Int,
        maxIconSize: Int = 42,
        padding: Int = 50,
        icon: Drawable?,
        swipeArea: Drawable?,
        canvas: Canvas,
        direction: Int
    ) {
        // We use this swipe padding to compute icon size
        val iconHorizontalPadding = padding

        // Compute max icon size with ratio because the icon must not exceed the cell size
        var width = abs(horizontalDisplacement.toInt()) - iconHorizontalPadding
        var height = itemView.height
        // Holds the icon's width-to-height ratio, which is used to keep the icon's proportions
        // when fitting it.
        val drawablePadding = (icon?.intrinsicWidth ?: 0).toFloat() / (icon?.intrinsicHeight ?: 0)
        // Fits the icon into the revealed gap minus padding without exceeding the row height.
        // Example with ratio 1 and row height 120: dX -250 gives width 200, which is over 120, so
        // width becomes 120; dX -110 gives width 60, so height becomes 60.
        if ((width / drawablePadding) > height) width = (height * drawablePadding).toInt()
        else height = (width / drawablePadding).toInt()

        // Configure max icon size: find min of computed size and max defined size
        val density = context.resources.displayMetrics.density
        // maxIconSize is in dp: at density 2.0 the default 42 becomes 84 px, and width and height
        // are each capped to it separately.
        val maxIconSizePixels = (maxIconSize * density).toInt()
        val finalWidth = minOf(width, maxIconSizePixels)
        val finalHeight = minOf(height, maxIconSizePixels)
        // The icon sits padding px in from the anchored edge: for LEFT its left side is there, and
        // for any other direction its right side is there.
        val left = when (direction) {
            ItemTouchHelper.LEFT -> itemView.left + iconHorizontalPadding
            else -> itemView.right - iconHorizontalPadding - finalWidth
        }
        // Centres the icon vertically in the row.
        val top = itemView.top + ((itemView.height - finalHeight) / 2)
        icon?.setBounds(left, top, left + finalWidth, top + finalHeight)

        //Defines the rect for the color view
        val iconBackground = when (direction) {
            // The strip runs from the anchored edge to padding px past the row's moving edge.
            // Example with left 0, right 1080 and padding 50: dX 200 gives a LEFT strip from 0 to
            // 250, and dX -200 gives a right-anchored strip from 830 to 1080.
            ItemTouchHelper.LEFT -> Rect(
                itemView.left, itemView.top,
                (itemView.left + horizontalDisplacement + iconHorizontalPadding).toInt(), itemView.bottom
            )
            else -> Rect(
                (itemView.right + horizontalDisplacement - iconHorizontalPadding).toInt(), itemView.top,
                itemView.right, itemView.bottom
            )
        }
        swipeArea?.bounds = iconBackground
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The strip is drawn before the icon so the icon stays on top of it.
            swipeArea?.draw(canvas)
            icon?.draw(canvas)
        }
    }
}
