/*
 * Builds the home screen from views, view models and helper objects, and acts as the hub between
 * them. Every HomeAction any of them emits is routed to the components that handle that action
 * type. HomeViewModel view states are rendered into the views and passed to analytics. Both
 * collections run only while the view lifecycle is at least STARTED, and they restart on each
 * start. The fragment also opens the paywall on return from the pocket drive permissions screen,
 * and recreates the activity on configuration changes unless video is being recorded.
 */
package com.zalsatia.driver.screens.home

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController

import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.databinding.HomeFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.main.MainActivityViewModel
import com.zalsatia.driver.screens.home.model.CameraAction
import com.zalsatia.driver.screens.home.model.DomainAction
import com.zalsatia.driver.screens.home.model.DriveRecorderAction
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.HomeHelpAction
import com.zalsatia.driver.screens.home.model.ModalAction
import com.zalsatia.driver.screens.home.model.NavigationAction
import com.zalsatia.driver.screens.home.model.PermissionAction
import com.zalsatia.driver.screens.home.model.StopRecordingDrive
import com.zalsatia.driver.screens.home.repository.PreferenceRepository
import com.zalsatia.driver.screens.home.util.HomeAnalytics
import com.zalsatia.driver.screens.home.util.HomeDriveRecorder
import com.zalsatia.driver.screens.home.util.HomeNavigation
import com.zalsatia.driver.screens.home.util.HomePermission
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf

/**
 * driverPremiumFeature is used only to build homeNavigation.
 */
internal class HomeFragment(driverPremiumFeature: DriverPremiumFeature) : Fragment() {
    /**
     * Assigned in onCreateView; the binding getter throws if it is read before that.
     */
    private var _binding: HomeFragmentBinding? = null
    private lateinit var mainActivity: MainActivity
    private lateinit var mainActivityViewModel: MainActivityViewModel

    internal lateinit var homeView: HomeView
    internal lateinit var homeCameraView: HomeCameraView
    internal lateinit var homeParentView: HomeParentView
    internal lateinit var homeHelpPopupView: HomeHelpPopupView
    /**
     * These helpers take the fragment itself at construction, so they exist before onCreate runs.
     */
    internal val homeModalView = HomeModalView(this)
    internal val homeViewModel: HomeViewModel by viewModels { HomeViewModel.Factory }
    internal val homeCameraViewModel: HomeCameraViewModel by viewModels { HomeCameraViewModel.Factory }
    internal val homeAnalytics = HomeAnalytics(fragment = this)
    internal val homeNavigation = HomeNavigation(fragment = this, driverPremiumFeature)
    internal val homePermission = HomePermission(fragment = this)
    private lateinit var preferenceRepository: PreferenceRepository
    internal lateinit var homeDriveRecorder: HomeDriveRecorder

    private val binding get() = _binding!!
    private val viewLifecycleScope get() = viewLifecycleOwner.lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws if the host activity is not a MainActivity; both fields are set before
        // super.onCreate.
        mainActivity = requireActivity() as MainActivity
        mainActivityViewModel = mainActivity.mainActivityViewModel

        super.onCreate(savedInstanceState)

        // requireContext is wrapped in a lambda, so the context is looked up only when the
        // repository asks for it.
        preferenceRepository = PreferenceRepository(context = { requireContext() })

        // The recorder gets the fragment's lifecycleScope rather than the view's, so its
        // coroutines are not tied to a single view instance.
        homeDriveRecorder =
            HomeDriveRecorder(
                coroutineScope = lifecycleScope,
                mainActivityViewModel = mainActivityViewModel
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HomeFragmentBinding.inflate(inflater, container, false)

        homeView = HomeView(fragment = this, binding)
        homeCameraView = HomeCameraView(binding)
        homeParentView = HomeParentView(fragment = this, binding)
        homeHelpPopupView = HomeHelpPopupView(
            context = requireContext(),
            binding = binding,
            lifecycleCoroutineScope = viewLifecycleScope
        )

        // These observers go on the fragment lifecycle, which outlives the view; onDestroyView
        // removes them so a recreated view does not register them a second time.
        lifecycle.addObserver(homeView)
        lifecycle.addObserver(homeViewModel)
        lifecycle.addObserver(homeCameraViewModel)
        lifecycle.addObserver(homeDriveRecorder)

        // These collectors must start after the views above are built, because the action stream
        // reads homeView and homeHelpPopupView flows.
        collectAndDispatchActions()
        collectAndDispatchViewStates()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in the listener's closure so each navigation event can compare against the previous
        // destination.
        var prevDestination: NavDestination? = null

        // Show the paywall when coming back from the pocket drive permissions screen
        findNavController().addOnDestinationChangedListener { _, destination, _ ->
            if (prevDestination?.id == R.id.pocketDrivePermissionsFragment && destination.id == R.id.homeFragment) {
                mainActivity.showPaywall()
            }
            prevDestination = destination
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(homeDriveRecorder)
        lifecycle.removeObserver(homeView)
        lifecycle.removeObserver(homeViewModel)
        lifecycle.removeObserver(homeCameraViewModel)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        homeViewModel.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    private fun collectAndDispatchActions() = launchOnLifecycleStarted {
        // flattenMerge collects all seven flows concurrently, so actions are handled in arrival
        // order regardless of their source.
        flowOf(
            homeDriveRecorder.actionFlow,
            homeView.actionFlow,
            homeHelpPopupView.actionFlow,
            homeModalView.actionFlow,
            homeViewModel.actionFlow,
            homeCameraViewModel.actionFlow,
            homePermission.actionFlow,
        ).flattenMerge().collect { action: HomeAction ->
            when (action) {
                is HomeHelpAction -> {
                    homeHelpPopupView.process(action)
                }

                is PermissionAction -> {
                    homePermission.process(action)
                }

                is ModalAction -> {
                    homeModalView.process(action)
                }

                is CameraAction -> {
                    homeCameraView.process(action)
                }

                is DomainAction -> {
                    // A DomainAction is handled by both view models, the main one first.
                    homeViewModel.process(action)
                    homeCameraViewModel.process(action)
                }

                is DriveRecorderAction -> {
                    // The activity is recreated for StopRecordingDrive, and the three handlers
                    // below still receive the same action in this pass.
                    if (action == StopRecordingDrive) {
                        requireActivity().recreate()
                    }

                    homeDriveRecorder.process(action)
                    homeViewModel.process(action)
                    homePermission.process(action)
                }

                is NavigationAction -> {
                    // A navigation action reaches four handlers in this fixed order: navigation,
                    // analytics, view model, parent view.
                    homeNavigation.process(action)
                    homeAnalytics.process(action)
                    homeViewModel.process(action)
                    homeParentView.process(action)
                }
            }
        }
    }

    private fun collectAndDispatchViewStates() = launchOnLifecycleStarted {
        // Each state is applied to both views and then to analytics, in that order.
        homeViewModel.viewStateFlow.collect { state ->
            homeView.render(state)
            homeParentView.render(state)
            homeAnalytics.handle(state)
        }
    }

    /**
     * The launch uses the fragment's scope, but repeatOnLifecycle follows the view lifecycle:
     * block is cancelled when the view drops below STARTED and relaunched from scratch on the next
     * start.
     */
    private fun launchOnLifecycleStarted(block: suspend () -> Unit) =
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                block()
            }
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Recreate the activity on configuration changes unless a video is being recorded
        CoroutineScope(Dispatchers.Main).launch {
            // The recording state is read once; any state other than Video, including idle, leads
            // to recreation.
            if (current.driveDataService.recordingStateFlow().value != RecordingState.Video) {
                activity?.recreate()
            }
        }
    }
}
