/*
 * Builds the drive gallery list for the screen and publishes it as view state, while one-off
 * navigation, share and snackbar events go out on a separate effect flow. On creation it loads the
 * list on IO, publishes it, and then fills in missing drive distances one drive at a time. Each
 * distance is cached in an LRU cache and patched into the current list under a mutex. After that
 * first load it listens to the drive data service and rebuilds the whole list whenever manifest
 * generation or manifest sync is reported completed. User actions launch coroutines that either
 * publish a copied and edited list or emit an effect.
 */
package com.zalsatia.driver.screens.gallery

import android.net.Uri
import androidx.collection.LruCache
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.driveapiclient.live
import com.zalsatia.drivedataaccess.model.DateIntervalState
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType
import com.zalsatia.drivedataservice.model.ServiceProgress
import com.zalsatia.driver.current
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driver.screens.gallery.ext.toGalleryDriveItemSyncState
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driver.screens.gallery.model.GalleryFooterItem
import com.zalsatia.driver.screens.gallery.model.GalleryHeaderItem
import com.zalsatia.driver.screens.gallery.model.GalleryItem
import com.zalsatia.driver.screens.gallery.model.GalleryTopBannerItem
import com.zalsatia.driver.screens.gallery.model.GalleryViewEffect
import com.zalsatia.driver.screens.gallery.model.GalleryViewState
import com.zalsatia.driver.screens.gallery.model.NavigateToDriverCloud
import com.zalsatia.driver.screens.gallery.model.NavigateToLogin
import com.zalsatia.driver.screens.gallery.model.NavigateToVideoViewer
import com.zalsatia.driver.screens.gallery.model.ShareDriveURL
import com.zalsatia.driver.screens.gallery.model.ShowDriveNotAvailableInDriverCloud
import com.zalsatia.driver.screens.gallery.model.ShowGalleryDriveItemHiddenSnackBar
import com.zalsatia.driver.screens.gallery.util.SortedList
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.drivercloudsharelinkapiclient.DriverCloudShareLinkApiClient
import com.zalsatia.drivercloudsharelinkapiclient.live
import com.zalsatia.drivercloudsharelinkapiclient.model.DriverCloudShareLinkException
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class GalleryViewModel(
    application: DriverApplication,
) : AndroidViewModel(application) {

    companion object {
        // Maximum number of drive distances kept in the cache.
        const val DRIVE_DISTANCE_CACHE_SIZE = 250

        /**
         * Takes the Application from the creation extras and casts it to DriverApplication; any
         * other Application type makes the cast throw.
         */
        val Factory = viewModelFactory {
            initializer {
                GalleryViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as DriverApplication)
            }
        }
    }

    /**
     * Used only by shareDriveUrl to fetch a shareable link for one drive.
     */
    private val driverCloudShareLinkApiClient = DriverCloudShareLinkApiClient.live(
        constants = current.constants,
        authenticatedNetworkClient = current.authenticatedNetworkClient
    )

    // initial state guarantees the first state Gallery screen is Loading
    private val _viewState = MutableStateFlow(GalleryViewState(isLoadingGalleryItems = true))
    /**
     * StateFlow conflates by equality, so assigning a state equal to the current one emits nothing
     * to collectors.
     */
    val viewState: Flow<GalleryViewState> = _viewState

    /**
     * Has no replay and no buffer, so emit suspends until current subscribers take the effect, and
     * effects emitted while nobody collects are lost.
     */
    private val _viewEffects = MutableSharedFlow<GalleryViewEffect>()
    val viewEffects: Flow<GalleryViewEffect> = _viewEffects

    // Keeps loaded drive distances so rebuilt gallery items can reuse them.
    private val driveDistanceLruCache = LruCache<DriveSurrogateId, Float>(DRIVE_DISTANCE_CACHE_SIZE)

    // Serializes updates of single gallery items
    private val galleryUpdateMutex = Mutex()

    /**
     * Used by the GalleryDriveItem overload of onGalleryDriverCloudItemClicked to look up a
     * drive's cloud link.
     */
    private val driveApiClient = DriveApiClient.live(
        constants = current.constants,
        authenticatedNetworkClient = current.authenticatedNetworkClient
    )

    /**
     * loadGalleryItems suspends until every missing distance is fetched, so service progress is
     * only collected after the first full load finishes.
     */
    init {
        viewModelScope.launch {
            loadGalleryItems()
            // collect keeps this coroutine running for the ViewModel's lifetime. The gallery is
            // reloaded each time manifest generation or manifest sync completes.
            current.driveDataService.serviceStateFlow().collect(ProgressCollector(this@GalleryViewModel))
        }
    }

    /**
     * Runs the email and app flavor checks on IO; the result is either a login effect or a cloud
     * navigation effect.
     */
    fun onGalleryDriverCloudItemClicked() = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            handleDriverCloudItemClick()
        }
    }

    /**
     * Fetches the drive before reading the token, so a failing drive lookup returns null without
     * touching the token; with link L and token T the result is "L?accessToken=T".
     */
    suspend fun onGalleryDriverCloudItemClicked(
        driveItem: GalleryDriveItem,
    ): Uri? {
        // Returns null when there is no access token or when an Exception is thrown while fetching
        // the drive.
        return try {
            val driveApiResponse = driveApiClient.get(
                driveItem.driveSurrogateId
            )

            val accessToken = current.userService.accessToken().getOrNull()?.value
            if (accessToken != null) {
                Uri.parse(driveApiResponse.driverCloudLink + "?accessToken=" + accessToken)
            } else null
        } catch (error: Exception) {
            Timber.d("Error while getting drive api response: ${error.message}")
            null
        }
    }

    fun onGalleryDriveItemClicked(
        driveItem: GalleryDriveItem,
    ) = navigateToVideoViewer(driveItem)

    /**
     * Only the view state loses the item; storage is untouched, so a later reload, for example
     * after a manifest sync, shows the drive again.
     */
    fun hideGalleryDriveItem(driveItem: GalleryDriveItem) = viewModelScope.launch {
        // emit effect before transitioning to the state which removes the item from the list
        showGalleryDriveItemHiddenSnackBar(driveItem)
        removeGalleryDriveItemFromViewState(driveItem)
    }

    /**
     * Deletes the drive's data but leaves the view state as is, so the list changes only when a
     * later reload runs.
     */
    fun removeGalleryDriveItem(driveItem: GalleryDriveItem) = viewModelScope.launch {
        removeDrive(driveItem)
    }

    /**
     * Nothing happens if no list has been loaded yet; otherwise the item goes back into a copy of
     * the list at the position SortedList's ordering gives it.
     */
    fun undoHideGalleryDriveItem(driveItem: GalleryDriveItem) = viewModelScope.launch {
        _viewState.value.sortedGalleryItems?.let { currentPresentedItems ->
            val restoredItems = SortedList(currentPresentedItems)
            restoredItems.add(driveItem)
            setGalleryItems(restoredItems)
        }
    }

    /**
     * Only DriverCloudShareLinkException becomes the not-available message; any other exception is
     * not caught here.
     */
    fun shareDrive(galleryDriveItem: GalleryDriveItem) = viewModelScope.launch {
        try {
            shareDriveUrl(galleryDriveItem)
        } catch (e: DriverCloudShareLinkException) {
            showDriveNotAvailableInDriverCloud()
        }
    }

    /**
     * Builds a new state instead of copying the old one, so any state fields besides these two
     * take their constructor defaults.
     */
    private suspend fun setGalleryItems(sortedGalleryItems: SortedList<GalleryItem>) {
        withContext(Dispatchers.Main) {
            _viewState.value = GalleryViewState(
                isLoadingGalleryItems = false,
                sortedGalleryItems = sortedGalleryItems
            )
        }
    }

    /**
     * Edits a copy rather than the presented list, so the list instance observers already hold is
     * never changed in place.
     */
    private suspend fun removeGalleryDriveItemFromViewState(galleryItem: GalleryDriveItem) {
        galleryUpdateMutex.withLock {
            withContext(Dispatchers.Main) {
                _viewState.value.sortedGalleryItems?.also { currentPresentedItems ->
                    val copyWithoutGalleryItem = SortedList(currentPresentedItems)
                    copyWithoutGalleryItem.remove(galleryItem)
                    _viewState.value = _viewState.value.copy(
                        sortedGalleryItems = copyWithoutGalleryItem
                    )
                }
            }
        }
    }

    /**
     * Any exception from url skips the emit and reaches the catch in shareDrive.
     */
    private suspend fun shareDriveUrl(galleryDriveItem: GalleryDriveItem) {
        withContext(Dispatchers.Main) {
            val driveURL = driverCloudShareLinkApiClient.url(
                galleryDriveItem.driveSurrogateId
            )
            _viewEffects.emit(ShareDriveURL(driveURL))
        }
    }

    private fun navigateToVideoViewer(galleryDriveItem: GalleryDriveItem) =
        viewModelScope.launch(Dispatchers.Main) {
            _viewEffects.emit(NavigateToVideoViewer(galleryDriveItem.driveSurrogateId))
        }

    /**
     * Without an access token it returns early and emits no effect, so the click does nothing
     * visible.
     */
    private suspend fun navigateToDriverCloud() {
        withContext(Dispatchers.IO) {
            val accessToken = current.userService.accessToken().getOrNull() ?: return@withContext
            val link = Constants.DRIVER_CLOUD_LINK + "?accessToken=" + accessToken.value
            val uri = Uri.parse(link)

            // The effect is emitted on the main thread, after the link is built on IO.
            withContext(Dispatchers.Main) {
                emitNavigateToDriverCloud(uri)
            }
        }
    }

    private suspend fun showDriveNotAvailableInDriverCloud() {
        withContext(Dispatchers.Main) {
            _viewEffects.emit(ShowDriveNotAvailableInDriverCloud)
        }
    }

    private suspend fun showGalleryDriveItemHiddenSnackBar(
        galleryDriveItem: GalleryDriveItem,
    ) {
        withContext(Dispatchers.Main) {
            _viewEffects.emit(
                ShowGalleryDriveItemHiddenSnackBar(
                    galleryDriveItem = galleryDriveItem
                )
            )
        }
    }

    /**
     * The list is published before any distance is fetched, so the screen leaves its loading state
     * at once; for example three drives with one cached distance give two distance queries and two
     * extra state updates.
     */
    private suspend fun loadGalleryItems() {
        withContext(Dispatchers.IO) {
            val sortedGalleryItems = getSortedGalleryItems()
            setGalleryItems(sortedGalleryItems)

            sortedGalleryItems
                .mapNotNull { it as? GalleryDriveItem }
                .filter { it.distanceInMeters == null }
                .forEachDistance { galleryItem, distanceInMeters ->
                    driveDistanceLruCache.put(galleryItem.driveSurrogateId, distanceInMeters)
                    updateGalleryItem(
                        galleryItem.copy(
                            distanceInMeters = distanceInMeters
                        )
                    )
                }
        }
    }

    /**
     * Reads the latest state inside the lock instead of taking a list from the caller, so
     * concurrent hides and patches build on each other's results.
     */
    private suspend fun updateGalleryItem(galleryItem: GalleryDriveItem) {
        withContext(Dispatchers.IO) {
            galleryUpdateMutex.withLock {
                // Nothing to update, gallery items were not loaded yet
                val currentSortedGalleryItems =
                    _viewState.value.sortedGalleryItems ?: return@withContext

                val updatedGalleryItems = currentSortedGalleryItems.toMutableList()
                val updateIndex = updatedGalleryItems.indexOfFirst {
                    it is GalleryDriveItem && it.driveSurrogateId == galleryItem.driveSurrogateId
                }
                // A drive that was hidden or removed in the meantime is not found, and the list is
                // republished without it.
                if (updateIndex != -1) {
                    updatedGalleryItems[updateIndex] = galleryItem
                }

                // Re-adding every item into a new SortedList lets the patched item move if its
                // ordering depends on the changed distance.
                val newSortedGalleryItems = SortedList<GalleryItem>().apply {
                    addAll(updatedGalleryItems)
                }

                withContext(Dispatchers.Main) {
                    // Publish the new sorted list on the main thread
                    _viewState.update {
                        it.copy(sortedGalleryItems = newSortedGalleryItems)
                    }
                }
            }
        }
    }

    /**
     * Order comes from SortedList, not from insertion order; ids without metadata are dropped, and
     * each kept drive also costs a sync state read and two file checks.
     */
    private suspend fun getSortedGalleryItems(): SortedList<GalleryItem> =
        withContext(Dispatchers.IO) {
            SortedList<GalleryItem>().apply {
                add(GalleryHeaderItem)
                add(GalleryTopBannerItem)
                addAll(
                    current.driveDataAccess.allDriveSurrogateIds().mapNotNull {
                        getGalleryDriveItem(it)
                    }
                )
                add(GalleryFooterItem)
            }
        }

    private suspend fun removeDrive(driveItem: GalleryDriveItem) {
        withContext(Dispatchers.IO) {
            removeDriveFromStorage(
                driveItem = driveItem,
            )
        }
    }

    private fun removeDriveFromStorage(driveItem: GalleryDriveItem) {
        current.driveDataService.removeDriveData(driveItem.driveSurrogateId)
    }

    /**
     * Three outcomes: email present on automotive gives login, email present elsewhere gives cloud
     * navigation, and null or blank email, for example "  ", gives login.
     */
    private suspend fun handleDriverCloudItemClick() {
        val profile = current.userService.userProfile()
        val email = profile?.email
        val hasEmail = !email.isNullOrBlank()

        if (hasEmail && current.applicationClient.appFlavor().isAutomotive()) {
            withContext(Dispatchers.Main) {
                emitLoginForAutomotive()
            }
        } else if (hasEmail) {
            navigateToDriverCloud()
        } else {
            withContext(Dispatchers.Main) {
                emitLoginForMissingEmail()
            }
        }
    }

    private suspend fun emitNavigateToDriverCloud(uri: Uri) {
        _viewEffects.emit(NavigateToDriverCloud(uri))
    }

    /**
     * Emits the same NavigateToLogin effect as emitLoginForMissingEmail.
     */
    private suspend fun emitLoginForAutomotive() {
        _viewEffects.emit(NavigateToLogin)
    }

    private suspend fun emitLoginForMissingEmail() {
        _viewEffects.emit(NavigateToLogin)
    }

    /**
     * Same result as setGalleryItems, with the first positional argument as isLoadingGalleryItems,
     * but without switching to Main.
     */
    private fun publishUpdatedItems(update: SortedList<GalleryItem>) {
        _viewState.value = GalleryViewState(false, update)
    }

    /**
     * Does the same work as the per-drive callback in loadGalleryItems: caches the distance first,
     * then patches the item in the list.
     */
    private suspend fun storeDriveDistance(item: GalleryDriveItem, distance: Float) {
        val key = item.driveSurrogateId
        driveDistanceLruCache.put(key, distance)
        val updated = item.copy(distanceInMeters = distance)
        updateGalleryItem(updated)
    }

    /**
     * Reloads the gallery items once manifest generation or manifest sync has completed.
     */
    private class ProgressCollector(private val viewModel: GalleryViewModel) : FlowCollector<ServiceProgress> {
        /**
         * Reloads when either task type is in completed, for example completed containing only
         * MANIFEST_SET_SYNCED; the next progress value is handled only after the reload returns.
         */
        override suspend fun emit(value: ServiceProgress) {
            if (!value.completed.contains(TaskType.MANIFEST_GENERATION)
                && !value.completed.contains(TaskType.MANIFEST_SET_SYNCED)
            ) return

            viewModel.loadGalleryItems()
        }
    }

    /**
     * Returns null when the drive has no metadata; the distance is null unless it was cached
     * earlier, and a missing size becomes 0.
     */
    private suspend fun getGalleryDriveItem(driveSurrogateId: DriveSurrogateId): GalleryDriveItem? {
        val driveMetadata = current.driveDataAccess.driveMetadata(driveSurrogateId) ?: return null
        val driveDistance: Float? = driveDistanceLruCache[driveSurrogateId]
        // Inferred and Known intervals both give a start time, but only Known gives an end time;
        // Unknown gives null for both, so Inferred(start = S) yields start S and end null.
        val startTimestamp: Long? = when (val dateIntervalState = driveMetadata.dateIntervalState) {
            is DateIntervalState.Inferred -> dateIntervalState.startTimestamp
            is DateIntervalState.Known -> dateIntervalState.startTimestamp
            DateIntervalState.Unknown -> null
        }
        val endTimestamp: Long? = when (val dateIntervalState = driveMetadata.dateIntervalState) {
            is DateIntervalState.Inferred -> null
            is DateIntervalState.Known -> dateIntervalState.endTimestamp
            DateIntervalState.Unknown -> null
        }
        val syncState = current.driveDataAccess.driveSyncState(driveSurrogateId)
        return GalleryDriveItem(
            driveSurrogateId = driveSurrogateId,
            distanceInMeters = driveDistance,
            startTime = startTimestamp,
            endTime = endTimestamp,
            galleryDriveItemSyncState = syncState.toGalleryDriveItemSyncState(),
            containsVideo = hasVideo(driveSurrogateId),
            sizeInBytes = driveMetadata.sizeInBytes ?: 0L
        )
    }

    /**
     * True when either the exterior or the interior playlist file exists under the fact store
     * folder for this drive's id.
     */
    private fun hasVideo(driveSurrogateId: DriveSurrogateId): Boolean {
        val driveFactsDirectory =
            "${current.constants.persistence().factStoreFolder().absolutePath}/${driveSurrogateId.value}"
        val exteriorPlaylistFile = File("$driveFactsDirectory/exterior_videos/index.m3u8")
        val interiorPlaylistFile = File("$driveFactsDirectory/interior_videos/index.m3u8")
        return listOf(
            exteriorPlaylistFile,
            interiorPlaylistFile
        ).any {
            it.exists()
        }
    }

    /**
     * Queries and handles drives strictly one after another; each callback, including its locked
     * list update, finishes before the next query starts.
     */
    private suspend fun List<GalleryDriveItem>.forEachDistance(
        onDistance: suspend (GalleryDriveItem, Float) -> Unit,
    ) {
        forEach {
            val distanceInMeters = current.driveDataAccess.distanceInMeters(it.driveSurrogateId)
            onDistance(it, distanceInMeters)
        }
    }

}
