/*
 * Base type of every gallery row, where rows with a larger order come first when sorted.
 */
package com.zalsatia.driver.screens.gallery.model

sealed class GalleryItem(val order: Long) : Comparable<GalleryItem> {
    // Descending by order
    override fun compareTo(other: GalleryItem): Int {
        return other.order.compareTo(order)
    }
}
