/*
 * Shows the gallery of recorded drives and turns the view model's state and one-off effects into
 * list updates, navigation, share sheets, dialogs and snackbars. onCreateView inflates the
 * binding, sets up the empty-state card and the RecyclerView with swipe handling, and then starts
 * two collectors, one for view state and one for view effects, that run while the view is at least
 * STARTED. Each state that is not loading goes to showGalleryItems. On automotive flavors it fills
 * a Compose list; otherwise it fills the RecyclerView or shows the empty card. User actions go
 * back to GalleryViewModel through callbacks. Hiding a drive takes two steps: it is hidden first,
 * then removed when the undo snackbar closes without its action.
 */
package com.zalsatia.driver.screens.gallery

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.automotiveParkedApp.AutomotiveGalleryView
import com.zalsatia.driver.databinding.GalleryFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driver.screens.gallery.model.GalleryItem
import com.zalsatia.driver.screens.gallery.model.GalleryViewEffect
import com.zalsatia.driver.screens.gallery.model.GalleryViewState
import com.zalsatia.driver.screens.gallery.model.NavigateToDashCam
import com.zalsatia.driver.screens.gallery.model.NavigateToDriverCloud
import com.zalsatia.driver.screens.gallery.model.NavigateToLogin
import com.zalsatia.driver.screens.gallery.model.NavigateToVideoViewer
import com.zalsatia.driver.screens.gallery.model.ShareDriveURL
import com.zalsatia.driver.screens.gallery.model.ShowDriveNotAvailableInDriverCloud
import com.zalsatia.driver.screens.gallery.model.ShowGalleryDriveItemHiddenSnackBar
import com.zalsatia.driver.screens.gallery.model.ShowPayWall
import com.zalsatia.driver.screens.gallery.ui.GalleryDriveItemTouchCallback
import com.zalsatia.driver.screens.gallery.ui.GalleryItemsAdapter
import com.zalsatia.driverdesign.DriverDesign
import com.zalsatia.driverdesign.NoRecordedVideos
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import java.net.URL
import java.text.DateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class GalleryFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView, so the fragment does not keep a
     * destroyed view tree.
     */
    private var _binding: GalleryFragmentBinding? = null

    /**
     * Throws NullPointerException if read outside that window, for example from a callback that
     * fires after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in setupGalleryItemsView; the swipe-to-share callback also reads it to redraw a
     * row.
     */
    private lateinit var galleryItemsAdapter: GalleryItemsAdapter

    private lateinit var galleryDriveItemTouchCallback: GalleryDriveItemTouchCallback

    /**
     * Keeps one profile collection at a time; each automotive call to showGalleryItems cancels the
     * previous job before starting a new one.
     */
    private var userProfileJob: Job? = null

    /**
     * Scoped to this fragment and built by GalleryViewModel.Factory, so it survives view
     * re-creation.
     */
    internal val galleryViewModel by viewModels<GalleryViewModel> {
        GalleryViewModel.Factory
    }
    private val driverPremiumFeature =
        DriverPremiumFeature(current.subscriptionClient)

    /**
     * Lazy, so the permission is checked once, on first read. A null context counts as not
     * granted, which shows the card. It is a Compose MutableState so that AutomotiveGalleryView
     * recomposes when the launcher changes it.
     */
    internal val shouldShowBackgroundLocationPermissionCard by lazy {
        val hasBackgroundLocationPermission = context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        } == true
        mutableStateOf(!hasBackgroundLocationPermission)
    }

    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires.
     */
    val requestBackgroundLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            shouldShowBackgroundLocationPermissionCard.value = false
        } else {
            // On denial the real permission is checked again. The card hides only if the
            // permission turns out to be granted anyway; a null context gives null != true, which
            // keeps the card shown.
            shouldShowBackgroundLocationPermissionCard.value =
                context?.let {
                    ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                } != true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GalleryFragmentBinding.inflate(inflater, container, false)
        // Assumes the host is MainActivity; any other host throws ClassCastException.
        val actionBar = (activity as MainActivity).supportActionBar
        actionBar?.show()

        // Both setup calls read binding, so they must run after _binding is assigned.
        setupNoRecordedDrivesView()
        setupGalleryItemsView()

        if (current.applicationClient.appFlavor().isAutomotive()) {
            binding.root.setBackgroundColor(android.graphics.Color.BLACK)
        }

        // repeatOnLifecycle on the view's lifecycle stops collection when the view drops below
        // STARTED and restarts it when the view comes back.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                galleryViewModel.viewState.collect { viewState -> handleViewState(viewState) }
            }
        }
        // A separate coroutine is needed because collect suspends until cancelled, so one
        // coroutine could not collect both flows.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                galleryViewModel.viewEffects.collect { viewEffect -> handleViewEffect(viewEffect) }
            }
        }
        return binding.root
    }

    /**
     * Runs on every start, which restores the bottom bar after navigateToDriverCloud or
     * navigateToLogin hid it and the user returns.
     */
    override fun onStart() {
        super.onStart()
        val mainActivity = activity as MainActivity
        mainActivity.showBottomNavigationBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * While items are loading nothing is redrawn, so the previous list stays on screen.
     */
    internal fun handleViewState(viewState: GalleryViewState) {
        if (!viewState.isLoadingGalleryItems) {
            showGalleryItems(viewState.sortedGalleryItems)
        }
    }

    internal fun handleViewEffect(viewEffect: GalleryViewEffect) {
        when (viewEffect) {
            is NavigateToDashCam -> navigateToDashCam()
            is NavigateToVideoViewer -> navigateToVideoViewer(viewEffect.driveSurrogateId.value)
            is NavigateToDriverCloud -> navigateToDriverCloud(viewEffect.driverCloudUri)
            is NavigateToLogin -> navigateToLogin()
            is ShowPayWall -> showPayWall()
            is ShowDriveNotAvailableInDriverCloud -> showDriveNotAvailableInDriverCloud()
            is ShowGalleryDriveItemHiddenSnackBar -> showGalleryDriveItemHiddenSnackBar(viewEffect.galleryDriveItem)
            is ShareDriveURL -> shareDriveURL(viewEffect.url)
        }
    }

    /**
     * DisposeOnViewTreeLifecycleDestroyed releases the composition together with the fragment's
     * view. The card's click calls onGalleryDriverCloudItemClicked without a drive.
     */
    private fun setupNoRecordedDrivesView() {
        binding.noRecordedTripsCardComposeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                NoRecordedVideos(
                    {
                        galleryViewModel.onGalleryDriverCloudItemClicked()
                    },
                    getString(R.string.no_recorded_videos),
                    getString(R.string.view_in_driver_cloud)
                )
            }
        }
    }

    private fun setupGalleryItemsView() {
        galleryItemsAdapter = GalleryItemsAdapter { clickedGalleryItem ->
            galleryViewModel.onGalleryDriveItemClicked(clickedGalleryItem)
        }
        // After a share swipe, notifyItemChanged(i) redraws the row at position i so it slides
        // back, because the item stays in the list. A delete swipe passes the item to
        // hideGalleryDriveItem.
        galleryDriveItemTouchCallback =
            GalleryDriveItemTouchCallback(
                requireNotNull(context),
                onGalleryDriveItemSwipedToShare = { i, swipedGalleryDriveItem ->
                    galleryItemsAdapter.notifyItemChanged(i)
                    galleryViewModel.shareDrive(swipedGalleryDriveItem)
                },
                onGalleryDriveItemSwipedToDelete = { galleryViewModel.hideGalleryDriveItem(it) })
        binding.recordingsList.adapter = galleryItemsAdapter
        // Attaches the swipe handling to the same RecyclerView that uses the adapter.
        ItemTouchHelper(galleryDriveItemTouchCallback).attachToRecyclerView(binding.recordingsList)
    }

    private fun showGalleryItems(galleryItems: List<GalleryItem>?) {
        val isAutomotiveFlavor =
            current.applicationClient.appFlavor().isAutomotive()
        if (isAutomotiveFlavor) {
            // Automotive builds show the drives in a Compose list instead of the RecyclerView
            binding.listComposeView.visibility = View.VISIBLE
            binding.recordingsList.visibility = View.INVISIBLE
            binding.noRecordedTripsCardComposeView.visibility = View.INVISIBLE
            // Drops every item that is not a GalleryDriveItem; a null list becomes empty.
            val driveItems = galleryItems?.filterIsInstance<GalleryDriveItem>() ?: emptyList()

            // New state holders are made on each call, and the content set below binds to these
            // new ones.
            val userLoggedInFlow = mutableStateOf(false)
            val userEmailFlow = mutableStateOf("")

            userProfileJob?.cancel()
            userProfileJob = lifecycleScope.launch {
                // Bound to the fragment's lifecycle rather than the view's, and cancelled through
                // userProfileJob on the next call.
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    current.userService.userProfileFlow().collect { userProfile ->
                        val email = userProfile?.email
                        // Logged in requires an email that is non-null, non-empty and not blank;
                        // for example "  " counts as logged out.
                        val isLoggedIn = !email.isNullOrEmpty() && email.isNotBlank()
                        
                        // The email is written only while logged in, so after logout userEmailFlow
                        // keeps the last email while userLoggedInFlow becomes false.
                        if (isLoggedIn && userProfile != null) {
                            val email = userProfile.email
                            if (email != null) {
                                userEmailFlow.value = email
                            }
                        }
                        userLoggedInFlow.value = isLoggedIn
                    }
                }
            }
            
            binding.listComposeView.apply {
                setContent {
                    // Drive clicks go to onGalleryDriverCloudItemClicked with the item, unlike the
                    // phone path, which uses onGalleryDriveItemClicked. A delete hides the item
                    // but shows no undo snackbar from this screen.
                    AutomotiveGalleryView(
                        context = context,
                        onDriveClick = { driveItem ->
                            galleryViewModel.onGalleryDriverCloudItemClicked(driveItem)
                        },
                        onDeleteClick = { driveItem ->
                            galleryViewModel.hideGalleryDriveItem(driveItem)
                        },
                        onBackgroundLocationPermissionTap = {
                            requestBackgroundLocationPermissionLauncher.launch(
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            )
                        },
                        galleryItems = driveItems.toMutableList(),
                        shouldShowBackgroundLocationPermissionCard = shouldShowBackgroundLocationPermissionCard,
                        isLoggedMutableState = userLoggedInFlow,
                        emailMutableState = userEmailFlow,
                        emptyMessageTitle = getString(R.string.no_recorded_videos),
                    )
                }
            }
            // Returning here skips the RecyclerView path below.
            return
        }

        // The adapter receives every item, not only drives.
        galleryItemsAdapter.setGalleryItems(galleryItems ?: emptyList())
        binding.listComposeView.visibility = View.INVISIBLE
        // The list shows only if at least one item is a drive; a list that holds only other item
        // types shows the empty card instead.
        val haveGalleryDriveItems = galleryItems?.any { it is GalleryDriveItem } == true
        if (haveGalleryDriveItems) {
            binding.recordingsList.visibility = View.VISIBLE
            binding.noRecordedTripsCardComposeView.visibility = View.INVISIBLE
        } else {
            binding.recordingsList.visibility = View.INVISIBLE
            binding.noRecordedTripsCardComposeView.visibility = View.VISIBLE
        }
    }

    private fun showGalleryDriveItemHiddenSnackBar(galleryDriveItem: GalleryDriveItem) {
        // A missing startTime is formatted as epoch 0 rather than failing. The date uses the long
        // style and the time the short style, in the default locale.
        val dateTime = DateFormat.getDateTimeInstance(
            DateFormat.LONG,
            DateFormat.SHORT,
            Locale.getDefault()
        ).format(galleryDriveItem.startTime ?: 0L)
        val text =
            resources.getString(R.string.trip_deleted, dateTime)
        val snackbar = Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG)
        // Undo restores the item through the view model while it is still only hidden.
        snackbar.setAction(R.string.undo) {
            galleryViewModel.undoHideGalleryDriveItem(galleryDriveItem)
        }
        // removeGalleryDriveItem runs on timeout, swipe-away or replacement by another snackbar,
        // that is, on any dismissal except the action.
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                // The item is only removed for good when the user did not tap undo
                if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                    galleryViewModel.removeGalleryDriveItem(galleryDriveItem)
                }
            }
        })
        snackbar.show()
    }

    private fun navigateToDashCam() {
        val navController = findNavController()
        // Uses the fragment's own NavController, and leaves the bottom bar as it is.
        navController.navigate(GalleryFragmentDirections.actionGalleryFragmentToHomeFragment())
    }

    private fun navigateToVideoViewer(driveSurrogateId: String) {
        val navController = findNavController()
        navController.navigate(
            GalleryFragmentDirections.actionGalleryFragmentToVideoViewerFragment(
                driveSurrogateId
            )
        )
    }

    private fun navigateToDriverCloud(driverCloud: Uri) {
        // Automotive opens the link in an in-app web view and hides the bottom bar; other flavors
        // hand the Uri to another app through ACTION_VIEW.
        if (current.applicationClient.appFlavor().isAutomotive()) {
            (activity as MainActivity?)?.navController?.navigate(
                GalleryFragmentDirections.actionGalleryFragmentToWebviewFragment(driverCloud.toString())
            )
            (activity as MainActivity?)?.hideBottomNavigationBar()
        } else {
            // Does nothing if the fragment is no longer attached to an activity.
            activity?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = driverCloud
                it.startActivity(intent)
            }
        }
    }

    /**
     * Null means the login web view gets no argument. The bottom bar is hidden here and shown
     * again in onStart.
     */
    private fun navigateToLogin() {
        (activity as MainActivity?)?.navController?.navigate(
            GalleryFragmentDirections.actionGalleryFragmentToLoginWebViewFragment(null)
        )
        (activity as MainActivity?)?.hideBottomNavigationBar()
    }

    /**
     * Sends the link as plain text through the system chooser, which has no title.
     */
    private fun shareDriveURL(url: URL) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url.toString())
        }

        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    private fun showPayWall() {
        // childFragmentManager ties the paywall to this fragment's lifecycle.
        driverPremiumFeature.showPaywall(childFragmentManager)
    }

    /**
     * The dialog is shown only while an activity is attached; otherwise the effect is dropped.
     */
    private fun showDriveNotAvailableInDriverCloud() {
        activity?.let {
            DriverDesign.AlertDialog.Confirm(
                title = getString(R.string.sharing_link_unavailable_alert_title),
                message = getString(R.string.sharing_link_unavailable_alert_description),
                buttonConfirm = getString(R.string.okay),
                true,
                true,
                true
            ).show(it)
        }
    }
}
