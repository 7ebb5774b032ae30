/*
 * Shows the details of one drive, using the drive id from the navigation arguments. onCreate
 * builds the view model and passes it openDriverCloud as a callback, then listens for navigation
 * destinations. onCreateView hosts a Compose layout that reads the view model's state flows: sync
 * status, start date, map snapshot, and one player and one export button per video player. User
 * taps go back to the view model as actions through perform. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.zalsatia.driver.screens.drivedetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.navArgs
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.databinding.DriveDetailsFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.drivedetails.components.ExportVideoButtonView
import com.zalsatia.driver.screens.drivedetails.components.TripDetailDateView
import com.zalsatia.driverdesign.DriverDesign
import com.zalsatia.types.DriveSurrogateId
import kotlinx.coroutines.launch

class DriveDetailsFragment : Fragment(), Player.Listener {

    /**
     * Holds the view binding while the view exists; it is null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: DriveDetailsFragmentBinding? = null

    private val args: DriveDetailsFragmentArgs by navArgs()
    private lateinit var viewModel: DriveDetailsViewModel

    /**
     * Throws a NullPointerException if read outside the view lifetime, so only view-lifecycle code
     * should use it.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the provider to this fragment returns the same view model across re-creations,
        // so the factory's id and callback only take effect on first creation.
        viewModel = ViewModelProvider(this, DriveDetailsViewModel.factory(
            DriveSurrogateId(args.driveId),
            onOpenDriverCloud = ::openDriverCloud,
        )).get(DriveDetailsViewModel::class.java)

        // This runs in the fragment's lifecycleScope, not the view's, so it keeps collecting from
        // onCreate until the fragment is destroyed, even while no view exists.
        lifecycleScope.launch {
            viewModel
                .destinationFlow
                .collect { destination ->
                    when (destination) {
                        // The dialog is shown only while the fragment is attached; with no
                        // activity, the destination is dropped.
                        DriveDetailsViewModel.Destination.ShowVideoErrorDialog -> activity?.let {
                            DriverDesign.AlertDialog.Confirm(
                                title = it.getString(R.string.drive_details_video_error_title),
                                message = it.getString(R.string.drive_details_video_error_message),
                                buttonConfirm = it.getString(R.string.okay),
                            ).show(it)
                        }
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DriveDetailsFragmentBinding.inflate(inflater, container, false)

        binding.composeView.setContent {
            // Each collectAsState makes the Compose content recompose whenever that flow emits a
            // new value.
            val videoPlayers by viewModel.videoPlayers.collectAsState()
            val isExportingVideo by viewModel.isExportingVideo.collectAsState()
            val mapSnapshot by viewModel.mapSnapshotBitmap.collectAsState()
            val driveStartTime by viewModel.driveStartTime.collectAsState()
            val driveSyncStatus by viewModel.driveSyncStatus.collectAsState()

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 16.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White),
                   verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The value the sync status view passes to onTap is forwarded unchanged inside a
                // SyncStatusTapped action.
                GallerySyncStatusView(
                    driveSyncStatus,
                    viewModel.syncStatusRefreshInterval,
                    onTap = {
                        viewModel.perform(
                            DriveDetailsViewModel.Action.SyncStatusTapped(it)
                        )
                    }
                )

                // Date text view
                TripDetailDateView(
                    modifier = Modifier.padding(start = 12.dp, top = 3.dp, end = 12.dp),
                    timestamp = driveStartTime,
                )

                // Map Snapshot
                mapSnapshot?.let {
                    // The map image is drawn only once the snapshot is non-null and fills the
                    // width, keeping the bitmap's aspect ratio.
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }

                // Video Players
                videoPlayers.forEach { player ->
                    AndroidView(
                        modifier = Modifier
                            .height(300.dp)
                            .fillMaxWidth(),
                        factory = { context ->
                            PlayerView(context).apply {
                                // The factory runs once when the AndroidView is first created, so
                                // the player is attached at creation rather than on each
                                // recomposition.
                                setPlayer(player)
                            }
                        }
                    )
                }

                // Buttons
                Spacer(
                    modifier = Modifier
                        .padding(0.dp, 12.dp)
                )

                // A second pass over the same list gives one export button per player, in the same
                // order as the player views. A media path such as /files/exterior_videos/a.mp4
                // marks the button as exterior. A missing item or path becomes "" and counts as
                // not exterior.
                videoPlayers.forEach { player ->
                    val isExteriorVideo =
                        (player.currentMediaItem?.localConfiguration?.uri?.path
                            ?: "").contains("exterior_videos")
                    // A single isExporting flag is shared by every button, so all of them show the
                    // exporting state together.
                    ExportVideoButtonView(
                        modifier = Modifier.padding(bottom = 4.dp),
                        isExteriorVideo = isExteriorVideo,
                        isExporting = isExportingVideo,
                        onClick = {
                            viewModel.perform(
                                DriveDetailsViewModel.Action.ShareVideo(player)
                            )
                        },
                    )
                }

                // Bottom padding
                Spacer(
                    modifier = Modifier
                        .padding(0.dp, 12.dp)
                )
            }
        }
        (activity as MainActivity).hideBottomNavigationBar()

        // Before returning, the host is cast to MainActivity to hide its bottom navigation; any
        // other host activity would throw a ClassCastException.
        return binding.root
    }

    /**
     * Fetches an access token first and does nothing if that fails. It then appends the token as a
     * query parameter, so a base url u opens as u?accessToken=<token>.
     */
    private fun openDriverCloud(url: String) {
        lifecycleScope.launch {
            current.userService.accessToken().getOrNull()?.let { token ->
                val localActivity = activity ?: return@launch
                // ACTION_VIEW lets the system choose the app that handles the resulting Uri.
                Intent(Intent.ACTION_VIEW, Uri.parse("$url?accessToken=${token.value}")).also {
                    localActivity.startActivity(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here avoids holding the destroyed view hierarchy while the fragment
        // itself lives on.
        _binding = null
    }
}
