/*
 * Holds a gallery header row with no data: the adapter creates it from the inflated layout and
 * never binds it, so the layout shows as inflated.
 */
package com.zalsatia.driver.screens.gallery.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalsatia.driver.databinding.GalleryHeaderItemBinding

class HeaderItemViewHolder(
    binding: GalleryHeaderItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup): HeaderItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = GalleryHeaderItemBinding.inflate(inflater, parent, false)
            return HeaderItemViewHolder(binding)
        }
    }
}
