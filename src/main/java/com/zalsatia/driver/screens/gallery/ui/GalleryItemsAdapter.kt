/*
 * Shows a mixed gallery list of header, top banner, drive and footer rows in a RecyclerView.
 * setGalleryItems diffs the new list against the current one and swaps it in. View types send each
 * row to its view holder, and only drive and banner rows get bound.
 */
package com.zalsatia.driver.screens.gallery.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driver.screens.gallery.model.GalleryFooterItem
import com.zalsatia.driver.screens.gallery.model.GalleryHeaderItem
import com.zalsatia.driver.screens.gallery.model.GalleryItem
import com.zalsatia.driver.screens.gallery.model.GalleryTopBannerItem

class GalleryItemsAdapter(
    private val galleryDriveItemClickListener: ((item: GalleryDriveItem) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The underlying list of gallery items in this [GalleryItemsAdapter].
     */
    private var galleryItems: List<GalleryItem> = listOf()

    fun setGalleryItems(newGalleryItems: List<GalleryItem>) {
        val diffUtilResult = DiffUtil.calculateDiff(
            GalleryItemDiffCallback(
                this.galleryItems, newGalleryItems
            )
        )

        // The list must be replaced before dispatching, because the dispatched notifications make
        // RecyclerView read getItemCount and bind rows from the new list.
        this.galleryItems = newGalleryItems

        diffUtilResult.dispatchUpdatesTo(this)
    }

    /**
     * With no else branch this when must cover every GalleryItem subtype, so a new subtype fails
     * to compile here until it gets a view type.
     */
    override fun getItemViewType(position: Int): Int =
        when (galleryItems[position]) {
            is GalleryHeaderItem -> ITEM_VIEW_TYPE_HEADER
            is GalleryTopBannerItem -> ITEM_VIEW_TYPE_TOP_BANNER
            is GalleryDriveItem -> ITEM_VIEW_TYPE_DRIVE
            is GalleryFooterItem -> ITEM_VIEW_TYPE_FOOTER
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> HeaderItemViewHolder.from(parent)
            ITEM_VIEW_TYPE_TOP_BANNER -> GalleryTopBannerItemViewHolder.from(parent)
            ITEM_VIEW_TYPE_DRIVE -> DriveItemViewHolder.from(parent)
            ITEM_VIEW_TYPE_FOOTER -> FooterItemViewHolder.from(parent)
            else -> throw IllegalArgumentException("Invalid viewType $viewType")
        }


    /**
     * Header and footer holders have nothing to bind. The cast holds because a DriveItemViewHolder
     * is only created for ITEM_VIEW_TYPE_DRIVE, which only GalleryDriveItem positions return.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DriveItemViewHolder) {
            holder.bind(galleryItems[position] as GalleryDriveItem, galleryDriveItemClickListener)
        } else if (holder is GalleryTopBannerItemViewHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int = galleryItems.size

    companion object {
        /**
         * These numbers must stay distinct, since getItemViewType and onCreateViewHolder both map
         * through them.
         */
        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_TOP_BANNER = 1
        private const val ITEM_VIEW_TYPE_DRIVE = 2
        private const val ITEM_VIEW_TYPE_FOOTER = 3
    }
}
