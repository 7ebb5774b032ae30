/*
 * Holds a gallery footer row that binds no data: the holder keeps only the inflated root view, and
 * from inflates it against the parent without attaching it.
 */
package com.zalsatia.driver.screens.gallery.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalsatia.driver.databinding.GalleryFooterItemBinding

class FooterItemViewHolder(binding: GalleryFooterItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup): FooterItemViewHolder {
            return FooterItemViewHolder(
                GalleryFooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
