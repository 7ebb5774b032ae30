/*
 * Shows a dismissible tip card about automatic deletion in a RecyclerView row, drawn with Jetpack
 * Compose inside the row's ComposeView. Whether the tip shows comes from a boolean in the default
 * shared preferences: bind reads it into Compose state, and the close button writes it and hides
 * the card. Once closed, the tip stays hidden for later binds and new holders, since every one
 * reads the same stored flag.
 */
package com.zalsatia.driver.screens.gallery.ui

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.GalleryTopBannerBinding
import com.zalsatia.driverdesign.res.GRAY_BLUE_1
import com.zalsatia.driverdesign.res.PRIMARY_900
import com.zalsatia.driverdesign.res.TEXT_DARK

class GalleryTopBannerItemViewHolder(
    private val binding: GalleryTopBannerBinding
) : RecyclerView.ViewHolder(
    binding.root
) {
    /**
     * Preference key whose stored true means the user has closed the tip; a missing entry reads as
     * false, so the tip shows by default.
     */
    private val kAutoDeleteTipClosedBeforeKey = "com.zalsatia.driver.gallery.auto-delete-tip-closed"

    /**
     * Lazy, so the preferences are only fetched on first use, after the binding and its context
     * exist; each holder gets the default preferences for that context.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this.binding.root.context)
    }

    fun bind() {
        this.binding.composeView.setContent {
            // remember keeps the flag across recompositions, so the preference is read when this
            // content first composes rather than on each redraw.
            var autoDeleteTipVisible by remember {
                mutableStateOf(
                    !this.sharedPreferences.getBoolean(
                        this.kAutoDeleteTipClosedBeforeKey,
                        false
                    )
                )
            }

            // When hidden, nothing is composed, leaving the row's ComposeView empty.
            if (!autoDeleteTipVisible) return@setContent

            Box(
                modifier = Modifier
                    .padding(vertical = 18.dp)
                    .fillMaxWidth(),
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color.GRAY_BLUE_1),
                    content = {
                        Column(
                            modifier = Modifier.padding(18.dp),
                        ) {
                            Text(
                                text = stringResource(id = R.string.gallery_feature_auto_delete_tip_title),
                                style = MaterialTheme.typography.bodyMedium.copy(color = Color.PRIMARY_900)
                            )
                            Text(
                                text = stringResource(id = R.string.gallery_feature_auto_delete_tip_description),
                                style = MaterialTheme.typography.bodySmall.copy(color = Color.TEXT_DARK)
                            )
                        }
                    },
                )

                // The close button sits over the card's top-right corner because Box stacks its
                // children and align(TopEnd) pins this one there.
                IconButton(
                    onClick = {
                        with(sharedPreferences.edit()) {
                            putBoolean(kAutoDeleteTipClosedBeforeKey, true)
                            // Changing the state triggers recomposition, which reaches the early
                            // return and removes the card; apply() then writes the flag in the
                            // background, while later reads already see the new value in memory.
                            autoDeleteTipVisible = false
                            apply()
                        }
                    },
                    modifier = Modifier.align(Alignment.TopEnd),
                    content = {
                        Icon(
                            imageVector = Icons.Default.Close,
                            modifier = Modifier.size(18.dp),
                            contentDescription = "Close",
                            tint = Color.PRIMARY_900
                        )
                    })
            }
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, since RecyclerView attaches the row view
         * itself.
         */
        fun from(parent: ViewGroup): GalleryTopBannerItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding =
                GalleryTopBannerBinding.inflate(inflater, parent, false)
            return GalleryTopBannerItemViewHolder(binding)
        }
    }
}
