/*
 * Draws one drive row of a lazy grid from a shared item list and an index, and sends clicks back
 * through the given callbacks. A tap runs the suspend lookup in a coroutine on the main dispatcher
 * and stores its Uri in driveTapped. A delete passes the indexed item straight to its handler.
 */
package com.zalsatia.driver.automotiveParkedApp

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Renders one gallery row inside the lazy grid in [GalleryScreen].
 */
internal class GalleryItemContent(
    private val onDriveClick: suspend (GalleryDriveItem) -> Uri?,
    private val galleryItems: List<GalleryDriveItem>,
    private val onDeleteClick: (GalleryDriveItem) -> Unit,
    private val driveTapped: MutableState<Uri?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The row gets a new GalleryDriveItem built from six fields of galleryItems[index], so
        // index must lie within the list.
        AutomotiveGalleryRowView(
            onClick = {
                CoroutineScope(Dispatchers.Main).launch {
                    // Whatever the lookup returns, null included, replaces the earlier driveTapped
                    // value once the lookup completes.
                    driveTapped.value = onDriveClick(galleryItems[index])
                }
            },
            onDeleteClick = {
                onDeleteClick(galleryItems[index])
            },
            driveItem = GalleryDriveItem(
                driveSurrogateId = galleryItems[index].driveSurrogateId,
                distanceInMeters = galleryItems[index].distanceInMeters,
                startTime = galleryItems[index].startTime,
                endTime = galleryItems[index].endTime,
                galleryDriveItemSyncState = galleryItems[index].galleryDriveItemSyncState,
                sizeInBytes = galleryItems[index].sizeInBytes,
            ),
        )
    }
}
