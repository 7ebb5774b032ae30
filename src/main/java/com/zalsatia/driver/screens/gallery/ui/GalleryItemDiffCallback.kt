/*
 * Tells DiffUtil how an old and a new list of gallery items differ, so the adapter updates only
 * the rows that changed.
 */
package com.zalsatia.driver.screens.gallery.ui

import androidx.recyclerview.widget.DiffUtil
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driver.screens.gallery.model.GalleryItem

class GalleryItemDiffCallback(
    private val oldList: List<GalleryItem>,
    private val newList: List<GalleryItem>
) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Drive items match by driveSurrogateId; any other item matches by class alone, so an old
        // and a new header count as one row, then compared by equals.
        return if (oldItem is GalleryDriveItem && newItem is GalleryDriveItem) {
            oldItem.driveSurrogateId == newItem.driveSurrogateId
        } else {
            oldItem::class.java == newItem::class.java
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
