/*
 * Backs a drive-details screen: it loads a drive's start time and map snapshot, reports cloud sync
 * progress, plays the drive's recorded videos side by side and exports one of them to MP4 for
 * sharing. Screen state is published through read-only StateFlows, while one-off events such as
 * the video error dialog go out through destinationFlow. Every player built by playDriveVideos
 * gets the shared playersListener, so play, pause and seeks on one player are copied to the
 * others. playDriveVideos and onCleared both release the current players before they are dropped.
 */
package com.zalsatia.driver.screens.drivedetails

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.effect.ScaleAndRotateTransformation
import androidx.media3.exoplayer.ExoPlayer
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.driveapiclient.live
import com.zalsatia.drivedataaccess.model.DateIntervalState
import com.zalsatia.drivedataaccess.model.DriveSyncState
import com.zalsatia.driver.R
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driver.main.DriverApplication.Companion.current
import com.zalsatia.driver.screens.gallery.model.SyncStatus
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import java.net.URL
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Built only through factory. syncStatusRefreshInterval is the delay in milliseconds between sync
 * status polls.
 */
class DriveDetailsViewModel
private constructor(
    private val application: Application,
    private val driveApiClient: DriveApiClient,
    private val driveSurrogateId: DriveSurrogateId,
    val syncStatusRefreshInterval: Long = 10_000,
    private val onOpenDriverCloud: (url: String) -> Unit,
) : AndroidViewModel(application) {
  sealed class Action {
    data class ShareVideo(val player: ExoPlayer) : Action()
    data class SyncStatusTapped(val status: SyncStatus) : Action()
  }

  sealed class Destination {
    data object ShowVideoErrorDialog : Destination()
  }

  private val _isExportingVideo = MutableStateFlow(false)
  val isExportingVideo = _isExportingVideo.asStateFlow()

  private val _videoPlayers = MutableStateFlow(emptyList<ExoPlayer>())
  val videoPlayers = _videoPlayers.asStateFlow()

  private val _mapSnapshotBitmap = MutableStateFlow<Bitmap?>(null)
  val mapSnapshotBitmap = _mapSnapshotBitmap.asStateFlow()

  private val _driveStartTime = MutableStateFlow(0L)
  val driveStartTime = _driveStartTime.asStateFlow()

  private val _driveSyncStatus = MutableStateFlow<SyncStatus>(SyncStatus.InProgress())
  val driveSyncStatus = _driveSyncStatus.asStateFlow()

  val destinationFlow = MutableSharedFlow<Destination>()

  // Keeps all players in step. Each callback reads the current _videoPlayers list and skips
  // players already in the requested state, so the player that fired the event is left alone.
  val playersListener =
      object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
          super.onPlayerError(error)
          // emit suspends, so it runs in a coroutine. destinationFlow has no replay, so the event
          // is lost if no screen is collecting at that moment.
          viewModelScope.launch { destinationFlow.emit(Destination.ShowVideoErrorDialog) }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
          super.onIsPlayingChanged(isPlaying)
          _videoPlayers.value.forEach {
            if (it.isPlaying != isPlaying) {
              if (isPlaying) it.play() else it.pause()
            }
          }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
          super.onPositionDiscontinuity(oldPosition, newPosition, reason)
          _videoPlayers.value.forEach {
            // Example: a seek on one player to 30_000 ms calls seekTo(30_000) on every other
            // player whose position differs.
            if (it.currentPosition != newPosition.positionMs) {
              it.seekTo(newPosition.positionMs)
            }
          }
        }
      }

  init {
    viewModelScope.launch {
      val driveMetaData =
          current.driveDataAccess.driveMetadata(driveSurrogateId)
              ?: return@launch

      // An Unknown interval gives 0L, which is the same as the flow's initial value.
      _driveStartTime.value = when (driveMetaData.dateIntervalState) {
        is DateIntervalState.Inferred ->
          (driveMetaData.dateIntervalState as DateIntervalState.Inferred).startTimestamp
        is DateIntervalState.Known ->
          (driveMetaData.dateIntervalState as DateIntervalState.Known).startTimestamp
        DateIntervalState.Unknown -> 0L
      }

      // Any failure while getting the URL is logged, and the snapshot is skipped.
      // mapSnapshotBitmap then stays null.
      val url: URL? =
          try {
            current.driveDataAccess.mapSnapshotUrl(driveSurrogateId)
          } catch (e: Exception) {
            Timber.e(e)
            null
          }
      // The bitmap only reaches the flow through onResourceReady. onLoadCleared is empty, so a
      // bitmap that was already published stays in the flow.
      url?.let {
        Glide.with(application)
            .asBitmap()
            .load(it.toString())
            .placeholder(R.drawable.ic_loading_map_dark_mode)
            .fallback(R.drawable.ic_loading_map_dark_mode)
            .error(R.drawable.ic_error_outline_red_24dp)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap>() {
              override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                _mapSnapshotBitmap.value = resource
              }

              override fun onLoadCleared(placeholder: Drawable?) {}
            })
      }
    }

    // Publishes one status at once, then polls. The loop runs in viewModelScope, so it stops when
    // the view model is cleared.
    viewModelScope.launch {
      _driveSyncStatus.value = getSyncStatus()
      startSyncStatusPollingAndUpdate()
    }
    // Starts player creation alongside the two coroutines above. The player list is empty until it
    // finishes.
    playDriveVideos()
  }

  fun perform(action: Action) {
    when (action) {
      is Action.ShareVideo -> {
        shareVideo(action.player)
      }
      is Action.SyncStatusTapped -> {
        val status = action.status
        // Only a Successful status that carries a cloud link opens the cloud. Taps while the drive
        // is in progress are ignored.
        if (status is SyncStatus.InProgress) return
        val url = (status as SyncStatus.Successful).driveCloudUrl
        if (url != null) onOpenDriverCloud(url)
      }
    }
  }

  private suspend fun startSyncStatusPollingAndUpdate() {
    // Stops as soon as a Successful status is stored. With the default 10_000 ms, the server is
    // asked about every ten seconds until then.
    while (driveSyncStatus.value !is SyncStatus.Successful) {
      delay(syncStatusRefreshInterval)
      _driveSyncStatus.value = getSyncStatus()
    }
  }

  private suspend fun getSyncStatus(): SyncStatus {
    try {
      val response = driveApiClient.get(driveSurrogateId)
      // A value of 100 or more counts as synced. Example: 99.6 gives InProgress(99), because toInt
      // truncates.
      return if (response.percentageSynced >= 100f) {
        SyncStatus.Successful(driveCloudUrl = response.driverCloudLink)
      } else {
        SyncStatus.InProgress(progress = response.percentageSynced.toInt())
      }
    } catch (e: Exception) {
      // Falls back to the locally stored sync state.
    }

    // Reached only when the request throws. The stored local state then decides the status, and no
    // progress number or cloud link is available.
    return when (
        current.driveDataAccess.driveSyncState(driveSurrogateId)) {
      DriveSyncState.PENDING_SYNC,
      DriveSyncState.SYNCING -> SyncStatus.InProgress()
      DriveSyncState.SYNCED -> SyncStatus.Successful()
    }
  }

  fun playDriveVideos() {
    viewModelScope.launch {
      val driveMetaData =
          current.driveDataAccess.driveMetadata(driveSurrogateId)
              ?: return@launch
      // Old players are released before the list is replaced, so a repeated call does not leave
      // earlier players running.
      releaseVideoPlayers()
      val newVideoPlayers =
          getVideoFiles().map {
            val newVideoPlayer =
                ExoPlayer.Builder(application.applicationContext)
                    .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    .build()
            newVideoPlayer.setMediaItem(MediaItem.fromUri(it.absolutePath))
            newVideoPlayer.setVideoEffects(
                listOf(
                    ScaleAndRotateTransformation.Builder()
                        .setRotationDegrees(360 - getRotationDegrees(it))
                        .build(),
                ),
            )
            newVideoPlayer.addListener(playersListener)
            newVideoPlayer.prepare()
            return@map newVideoPlayer
          }
      // Published only after every player is prepared. playersListener reads this list, so players
      // are linked only from this point.
      _videoPlayers.value = newVideoPlayers
    }
  }

  private fun shareVideo(exoPlayer: ExoPlayer): Job? {
    // Returns null without exporting when the player has no item or no local URI.
    val mediaItem = exoPlayer.currentMediaItem ?: return null
    val fileUri = mediaItem.localConfiguration?.uri ?: return null
    val currentVideoUri = Uri.parse("file://${fileUri.path}")
    val title = application.getString(R.string.drive_details_share_video)
    val rotationDegrees = getRotationDegrees(File(fileUri.path.toString()))
    val newShareVideoUri =
        currentVideoUri.buildUpon().path(currentVideoUri.path?.replace("index.m3u8", "share.mp4")).build()
    val uri =
        FileProvider.getUriForFile(
            application,
            "${current.applicationClient.appId().value}.provider",
            newShareVideoUri.toFile())
    application.applicationContext.grantUriPermission(application.packageName, uri, 0)

    // Stays true until the FFmpeg callback runs, whether the export succeeds or fails.
    _isExportingVideo.value = true

    return viewModelScope.launch {
      // Remuxes the playlist into MP4 without re-encoding (-c copy) and overwrites any earlier
      // export (-y). It stores the negated rotation as display metadata.
      val cmd =
          "-protocol_whitelist file,http,https,tcp,tls " +
              "-y " +
              "-display_rotation:v:0 ${-rotationDegrees} " +
              "-i ${currentVideoUri.path} " +
              "-c copy " +
              newShareVideoUri.path
      // The session result decides between the error dialog and the share chooser. Emitting the
      // error needs a new coroutine, because the callback cannot suspend.
      FFmpegKit.executeAsync(cmd) { session ->
        _isExportingVideo.value = false
        if (!ReturnCode.isSuccess(session.returnCode)) {
          viewModelScope.launch { destinationFlow.emit(Destination.ShowVideoErrorDialog) }
          return@executeAsync
        }
        val shareableIntent =
            ShareCompat.IntentBuilder(application).setStream(uri).setType("video/mp4").intent
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        val chooser =
            Intent.createChooser(shareableIntent, title).apply {
              addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // The start comes from the application context rather than an Activity, which is why both
        // intents carry FLAG_ACTIVITY_NEW_TASK.
        application.startActivity(chooser)
      }
    }
  }

  override fun onCleared() {
    releaseVideoPlayers()
    super.onCleared()
  }

  private fun releaseVideoPlayers() {
    // A player is released only if it has not been released already.
    _videoPlayers.value.forEach {
      // The listener is removed before pausing, so this pause does not spread to the other
      // players.
      it.removeListener(playersListener)
      it.pause()
      if (!it.isReleased) {
        it.release()
      }
    }
  }

  private fun getVideoFiles(): List<File> {
    // The videos folder sits under the fact store folder and is named by the drive's surrogate id.
    val exteriorVideosDirectory =
        "${current.constants.persistence().factStoreFolder().absolutePath}/${driveSurrogateId.value}"
    return listOf(
            File("$exteriorVideosDirectory/exterior_videos/index.m3u8"),
            File("$exteriorVideosDirectory/interior_videos/index.m3u8"),
        )
        .filter { it.exists() }
  }

  private fun getRotationDegrees(videoFile: File): Float {
    // Reads the whole playlist and uses the first tag found. Example:
    // "DRIVER-METADATA-ROTATION-DEGREES: 90" gives 90f, and a file without the tag gives 0f.
    val rotationRegex = """DRIVER-METADATA-ROTATION-DEGREES: (\d{1,3})""".toRegex()
    val result = rotationRegex.find(videoFile.readText()) ?: return 0f
    val (rotationDegrees) = result.destructured
    return rotationDegrees.toFloat()
  }

  companion object {
    /**
     * Takes the Application from the creation extras and builds a live DriveApiClient from the
     * app's constants and authenticated network client.
     */
    fun factory(
      driveSurrogateId: DriveSurrogateId,
      syncStatusRefreshInterval: Long = 10_000L,
      onOpenDriverCloud: (String) -> Unit,
    ): ViewModelProvider.Factory =
        viewModelFactory {
          initializer {
            DriveDetailsViewModel(
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as DriverApplication),
                DriveApiClient.live(
                    current.constants,
                    current.authenticatedNetworkClient,
                ),
                driveSurrogateId,
                syncStatusRefreshInterval,
                onOpenDriverCloud = onOpenDriverCloud,
            )
          }
        }
  }
}
