/*
 * Hosts the app's single screen. It sets up the fragment factory, view model, toolbar and bottom
 * navigation, then sends tab presses to generated navigation actions. It also watches battery,
 * stop-recording and sign-in signals from the view model and turns them into notifications, an
 * ending of the recording or an in-app review prompt. onCreate wires everything in a fixed order:
 * fragment factory and view model before super.onCreate, then layout, navigation, observers and
 * receivers. Battery updates and the permission launcher are registered in onCreate and released
 * in onDestroy. Leaving the app while video records switches to picture-in-picture.
 */
package com.zalsatia.driver.main

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.driver.DriverFragmentsFactory
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.broadcasts.BatteryStatusBroadcastReceiver
import com.zalsatia.driver.databinding.ActivityMainBinding
import com.zalsatia.driver.notifications.LowBatteryNotification
import com.zalsatia.driver.notifications.StopRecordingNotification
import com.zalsatia.driver.screens.gallery.GalleryFragmentDirections
import com.zalsatia.driver.screens.home.HomeFragmentDirections
import com.zalsatia.driver.screens.messages.ProfileFragmentDirections
import com.zalsatia.driver.screens.onboarding.automotive.OnboardingAutomotiveView
import com.zalsatia.driverdesign.DriverDesign
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.perks.PerksFragmentDirections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Also acts as the navigation item listener, but only the bottom bar's listener forwards presses
 * to it.
 */
class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    private lateinit var binding: ActivityMainBinding
    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navController: NavController
    lateinit var bottomNavBar: BottomNavigationView
    /**
     * Built in onCreate from the subscription client and shared by the fragment factory and
     * showPaywall, so both see the same subscription check.
     */
    private lateinit var driverPremiumFeature: DriverPremiumFeature
    lateinit var mainActivityViewModel: MainActivityViewModel
    private val batteryStatusBroadcastReceiver = BatteryStatusBroadcastReceiver()
    /**
     * Registered in onCreate and unregistered in onDestroy; fragments use it for a single
     * permission request, and the result callback is empty.
     */
    lateinit var requestActivityPermissionsLauncher: ActivityResultLauncher<String>
    private lateinit var autoDeleteCoordinator: AutoDeleteCoordinator

    /**
     * Created on first access, not at construction, so it reads preferences through a fully
     * attached application context.
     */
    val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The retention in days comes from a feature flag and falls back to 1. The lambdas read
        // mainActivityViewModel only when the coordinator calls them, so they can be built before
        // the view model is assigned below.
        autoDeleteCoordinator = AutoDeleteCoordinator(
            lifecycleScope,
            current.featureFlagClient.getValueInt(Feature.DAYS_TO_AUTO_DELETE_DRIVES, 1),
            applicationContext = applicationContext,
            getAllDrives = { mainActivityViewModel.getAllDrives() },
            onDeleteDrives = { drives -> mainActivityViewModel.deleteDrives(drives) }
        )
        driverPremiumFeature = DriverPremiumFeature(current.subscriptionClient)
        // Must be set before super.onCreate, because the fragment manager re-creates saved
        // fragments during that call and needs this factory to build them with their dependencies.
        supportFragmentManager.fragmentFactory = DriverFragmentsFactory(
            applicationClient = current.applicationClient,
            featureFlagGatingClient = current.featureFlagClient,
            driverPremiumFeature = driverPremiumFeature,
            onCloseWebViewAction = {
                navController.popBackStack()
                val scope = CoroutineScope(Dispatchers.Default)
                scope.launch { current.userService.forceRefreshUserProfile() }
            },
            userService = current.userService,
            showBottomNavBar = { showBottomNavigationBar() },
            subscriptionClient = current.subscriptionClient,
            authenticatedNetworkClient = current.authenticatedNetworkClient,
            showSupportActionBar = { showSupportActionBar() },
            hideSupportActionBar = { hideSupportActionBar() },
        )
        // The factory passes showPaywall, so the view model can open the paywall through this
        // activity.
        mainActivityViewModel = ViewModelProvider(
            this,
            MainActivityViewModelFactory(application, ::showPaywall)
        ).get(MainActivityViewModel::class.java)
        super.onCreate(savedInstanceState)

        // Swap back to the app theme once loaded
        setTheme(R.style.AppTheme_ActionBar_Transparent)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //we need to add a top margin to ensure the toolbar appears below the camera cutout
        //This is sized from the display cutout insets.

        enableEdgeToEdge()
        // Pushes the toolbar below any display cutout plus 30 dp. For example, a 90 px cutout at
        // density 2.75 gives 90 + 82 = 172 px, since 82.5 is truncated. Returning CONSUMED stops
        // these insets from reaching the toolbar's children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.driverToolbar) { v, windowInsets ->
            val displayCutouts =
                windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Uses the system display density, not the activity's resources, to turn the 30 dp gap
            // into pixels.
            val density = Resources.getSystem().displayMetrics.density

            v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = displayCutouts.top + (30 * density).toInt()
            }
            WindowInsetsCompat.CONSUMED
        }

        //let the content extend under the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navController = navHostFragment.navController

        bottomNavBar = binding.bottomNavBar
        // Always reports the press as handled, so the pressed item shows as selected even when
        // onNavigationItemSelected returns false.
        bottomNavBar.setOnItemSelectedListener {
            onNavigationItemSelected(it)
            true
        }

        // A null tint list draws the menu icons in their own colours instead of the default
        // selection tint.
        bottomNavBar.itemIconTintList = null

        // Restores the checked tab from the view model, which survives configuration changes. Any
        // other destination id leaves the menu's default selection.
        when (mainActivityViewModel.currentTopLevelDestination) {
            R.id.galleryFragment -> bottomNavBar.menu.findItem(R.id.bottomMenuTrips)
                .setChecked(true)

            R.id.homeFragment -> bottomNavBar.menu.findItem(R.id.bottomMenuRecord)
                .setChecked(true)

            R.id.profileFragment -> bottomNavBar.menu.findItem(R.id.bottomMenuProfile)
                .setChecked(true)

            R.id.perksFragment -> bottomNavBar.menu.findItem(R.id.bottomMenuPerks)
                .setChecked(true)
        }

        // On automotive builds the start destination is chosen here (onboarding or gallery) and
        // the bottom bar is taken out of the layout. bottomNavBar still refers to the removed
        // view, so later show and hide calls only change a detached view.
        if (current.applicationClient.appFlavor().isAutomotive()) {
            val graph = navController.navInflater.inflate(R.navigation.navigation)
            if (OnboardingAutomotiveView.shouldDisplayOnboardingView(this)) {
                graph.setStartDestination(R.id.OnboardingAutomotiveView)
            } else {
                graph.setStartDestination(R.id.galleryFragment)
            }

            navController.graph = graph
            binding.activityMainRoot.removeView(bottomNavBar)
        } else {
            // On other builds the Perks tab is hidden unless its feature flag is on, and the flag
            // defaults to off.
            bottomNavBar.menu.findItem(R.id.bottomMenuPerks).isVisible =
                current.featureFlagClient.isEnabled(
                    Feature.PERK_TAB_ENABLED,
                    false
                )
        }

        // Start with the toolbar hidden.
        binding.driverToolbar.visibility = View.INVISIBLE
        // The toolbar becomes the action bar while it is still invisible; hideBottomNavigationBar
        // later makes it visible.
        setSupportActionBar(binding.driverToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val topLevelDestinationIds = setOf(
            R.id.homeFragment,
            R.id.galleryFragment,
            R.id.profileFragment,
            R.id.perksFragment
        )
        // These four tab destinations count as top level, so the action bar shows no Up arrow on
        // them. onSupportNavigateUp uses the same set to refuse Up navigation.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { onSupportNavigateUp() }
            .build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // Run the auto delete of old drives once
        if (!mainActivityViewModel.warningGiven) {
            // The flag is kept in the view model, so a re-created activity (for example after
            // rotation) does not start another auto-delete pass while that view model lives.
            autoDeleteCoordinator.start()
            mainActivityViewModel.warningGiven = true
        }

        // Only a true value posts the low-battery notification. False is ignored, and nothing here
        // resets the value afterwards.
        mainActivityViewModel.batteryWarning.observe(this) {
            if (!it) {
                return@observe
            }

            lowBatteryAnnouncement()
        }

        // A critical battery ends the drive as Home's Stop does; observed first, since the
        // notification below shares this value and resets it.
        mainActivityViewModel.batteryStopRecording.observe(this) {
            if (it) mainActivityViewModel.perform(AppActionIntent.EndVideoRecording)
        }

        // A true value posts the notification, and stopRecordingAnnouncement then tells the view
        // model it was sent.
        mainActivityViewModel.sendStopRecordingNotification.observe(this) {
            if (!it) {
                return@observe
            }

            stopRecordingAnnouncement()
        }

        mainActivityViewModel.signInCounter.observe(this) {
            // Asks for a Play in-app review only at the 3rd, 7th and 15th sign-in. The review
            // library itself decides whether any dialog actually appears, and both outcomes are
            // ignored here.
            if (it == 3 || it == 7 || it == 15) {
                val reviewManager = ReviewManagerFactory.create(this)
                val request = reviewManager.requestReviewFlow()
                request.addOnCompleteListener { completedRequest ->
                    if (completedRequest.isSuccessful) {
                        val reviewInfo = completedRequest.result
                        val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                        flow.addOnCompleteListener {
                        }
                    }
                }
            }
        }

        // Must be registered during onCreate: the Activity Result API rejects registration once
        // the activity has reached STARTED.
        requestActivityPermissionsLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) {
            }

        // Registered here and unregistered in onDestroy, so the receiver lives for exactly the
        // activity's created lifetime.
        startBatteryStatusUpdates()
        // The launching intent may already carry a deep link; later ones arrive through
        // onNewIntent.
        handleIntent(intent)

        // The dialog is checked once per creation, and the flag defaults to off.
        if (current.featureFlagClient.isEnabled(Feature.FORCE_UPDATE, false)) {
            showForceUpdateDialog()
        }
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled at
            // STOPPED, so view state is handled only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainActivityViewModel.viewState.collect { viewState ->
                    handleViewState(viewState)
                }
            }
        }
    }

    /**
     * Shows a confirm dialog whose button opens this app's page in the store app via a market URI.
     */
    private fun showForceUpdateDialog() {
        val title = getString(R.string.force_update_required)
        val message = getString(R.string.force_update_message)
        val confirmButton = getString(R.string.force_update_button)
        // If no app can handle the market URI, startActivity throws. The exception is logged and a
        // toast is shown, so the dialog action never crashes the activity.
        val confirmAction = {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
                // Starts the store as its own task instead of placing it on this activity's back
                // stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e, "failed to start activity with uri market://")
                Toast.makeText(this, "App store open failed.", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        DriverDesign.AlertDialog.Confirm(
            title = title,
            message = message,
            buttonConfirm = confirmButton,
            isDismissible = true,
            isCancellable = false,
            onConfirmed = confirmAction
        ).show(this)
    }

    /**
     * Deep links arriving while the activity already exists come through here rather than
     * onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Only VIEW intents with a non-null data URI are routed to the view model; any other intent is
     * ignored.
     */
    private fun handleIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let { uri ->
                mainActivityViewModel.route(uri)
                return
            }
        }
    }

    /**
     * Runs the low-disk check on every start and sends an analytics event only when the check
     * fails, with the free byte count as a string.
     */
    override fun onStart() {
        super.onStart()

        val lowDiskSpaceResult = current.healthCheckLowDiskSpaceClient.checkHealth()
        if (!lowDiskSpaceResult.success) {
            current.analyticsClient.trackEvent(
                AnalyticsEvent.DiskSpace(
                    success = false,
                    freeSpaceInBytes = lowDiskSpaceResult.freeSpaceInBytes.toString()
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        requestActivityPermissionsLauncher.unregister()
        stopBatteryStatusUpdates()
    }

    /**
     * A null login result shows nothing; otherwise its success picks the signed-in or failed
     * toast.
     */
    private fun handleViewState(viewState: MainActivityViewState) {
        viewState.didLoginWithToken?.let {
            if (it.isSuccess) {
                Toast.makeText(applicationContext, R.string.signed_in, Toast.LENGTH_LONG)
                    .show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.failed_to_sign_in,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Keeps exactly one of bottom bar and toolbar visible. INVISIBLE rather than GONE keeps the
     * hidden view's space in the layout.
     */
    fun hideBottomNavigationBar() {
        bottomNavBar.visibility = View.INVISIBLE
        // Show the toolbar once the bottom bar is hidden.
        binding.driverToolbar.visibility = View.VISIBLE
    }

    /**
     * Counterpart of hideBottomNavigationBar: bar shown, toolbar hidden.
     */
    fun showBottomNavigationBar() {
        bottomNavBar.visibility = View.VISIBLE
        binding.driverToolbar.visibility = View.INVISIBLE
    }

    private fun showSupportActionBar() {
        supportActionBar?.show()
    }

    private fun hideSupportActionBar() {
        supportActionBar?.hide()
    }

    /**
     * The battery-changed broadcast is sticky, so the receiver also gets the last known battery
     * state right when it registers.
     */
    private fun startBatteryStatusUpdates() {
        val batteryStatusFilter = IntentFilter()
        batteryStatusFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        registerReceiver(batteryStatusBroadcastReceiver, batteryStatusFilter)
    }

    /**
     * Must run only after startBatteryStatusUpdates; onDestroy relies on onCreate having
     * registered the receiver.
     */
    private fun stopBatteryStatusUpdates() {
        unregisterReceiver(batteryStatusBroadcastReceiver)
    }

    /**
     * Returns false on the top-level tabs and otherwise pops the nav stack. It passes a null
     * openable layout, since this screen has no drawer.
     */
    override fun onSupportNavigateUp(): Boolean {
        val currentDestination = navController.currentDestination
        // If the current destination matches one of the top level destinations
        // we don't want to try and navigate up, rather just return false.
        if (matchDestinations(currentDestination, appBarConfiguration.topLevelDestinations)) {
            return false;
        }

        return NavigationUI.navigateUp(navController, null)
    }

    /**
     * A null destination never matches, so with no current destination onSupportNavigateUp falls
     * through to navigateUp.
     */
    private fun matchDestinations(destination: NavDestination?, destinationIds: Set<Int?>) =
        destination != null && destinationIds.contains(destination.id)

    /**
     * The chosen tab is stored in the view model before the current destination is checked, so it
     * is stored even when no navigation happens. Each branch uses the generated action that leads
     * from the current fragment to the target. Pressing the tab already shown returns false. An
     * unknown origin also returns false, except in the Perks branch, which has no else case.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.bottomMenuTrips -> {
                mainActivityViewModel.onTopLevelDestinationChanged(R.id.galleryFragment)
                when (navController.currentDestination?.id) {
                    R.id.galleryFragment -> return false

                    R.id.homeFragment -> {
                        val directions =
                            HomeFragmentDirections.actionHomeFragmentToGalleryFragment()
                        navController.navigate(directions)
                    }

                    R.id.profileFragment -> {
                        val directions =
                            ProfileFragmentDirections.actionProfileFragmentToGalleryFragment()
                        navController.navigate(directions)
                    }

                    R.id.perksFragment -> {
                        val directions =
                            PerksFragmentDirections.actionPerksFragmentToGalleryFragment()
                        navController.navigate(directions)
                    }

                    else -> return false
                }
            }

            R.id.bottomMenuRecord -> {
                mainActivityViewModel.onTopLevelDestinationChanged(R.id.homeFragment)
                when (navController.currentDestination?.id) {
                    R.id.homeFragment -> return false

                    R.id.galleryFragment -> {
                        val directions =
                            GalleryFragmentDirections.actionGalleryFragmentToHomeFragment()
                        navController.navigate(directions)
                    }

                    R.id.profileFragment -> {
                        val directions =
                            ProfileFragmentDirections.actionProfileFragmentToHomeFragment()
                        navController.navigate(directions)
                    }

                    R.id.perksFragment -> {
                        val directions =
                            PerksFragmentDirections.actionPerksFragmentToHomeFragment()
                        navController.navigate(directions)
                    }

                    else -> return false
                }
            }

            R.id.bottomMenuProfile -> {
                mainActivityViewModel.onTopLevelDestinationChanged(R.id.profileFragment)
                when (navController.currentDestination?.id) {
                    R.id.profileFragment -> return false

                    R.id.homeFragment -> {
                        val directions =
                            HomeFragmentDirections.actionHomeFragmentToProfileFragment()
                        navController.navigate(directions)
                    }

                    R.id.galleryFragment -> {
                        val directions =
                            GalleryFragmentDirections.actionGalleryFragmentToProfileFragment()
                        navController.navigate(directions)
                    }

                    R.id.perksFragment -> {
                        val directions =
                            PerksFragmentDirections.actionPerksFragmentToProfileFragment()
                        navController.navigate(directions)
                    }

                    else -> return false
                }
            }

            R.id.bottomMenuPerks -> {
                mainActivityViewModel.onTopLevelDestinationChanged(R.id.perksFragment)
                when (navController.currentDestination?.id) {
                    R.id.perksFragment -> return false

                    R.id.homeFragment -> {
                        val directions =
                            HomeFragmentDirections.actionHomeFragmentToPerksFragment()
                        navController.navigate(directions)
                    }

                    R.id.profileFragment -> {
                        val directions =
                            ProfileFragmentDirections.actionProfileFragmentToPerksFragment()
                        navController.navigate(directions)
                    }

                    R.id.galleryFragment -> {
                        val directions =
                            GalleryFragmentDirections.actionGalleryFragmentToPerksFragment()
                        navController.navigate(directions)
                    }
                }
            }

            // Settings does not update the stored top-level destination, so the checked tab
            // restored in onCreate stays the last real tab.
            R.id.settingsFragment -> {
                when (navController.currentDestination?.id) {
                    R.id.homeFragment -> {
                        val directions =
                            HomeFragmentDirections.actionHomeFragmentToSettingsFragment()
                        navController.navigate(directions)
                    }

                    R.id.galleryFragment -> {
                        val directions =
                            GalleryFragmentDirections.actionGalleryFragmentToSettingsFragment()
                        navController.navigate(directions)
                    }

                    R.id.profileFragment -> {
                        val directions =
                            ProfileFragmentDirections.actionProfileFragmentToSettingsFragment()
                        navController.navigate(directions)
                    }

                    R.id.perksFragment -> {
                        val directions =
                            PerksFragmentDirections.actionPerksFragmentToSettingsFragment()
                        navController.navigate(directions)
                    }

                    else -> return false
                }
            }
        }
        return true
    }


    /**
     * On leaving the app, only an active video recording moves the activity into
     * picture-in-picture; any other recording state leaves the app normally.
     */
    override fun onUserLeaveHint() {
        lifecycleScope.launch {
            val recordingState =
                current.driveDataService.recordingStateFlow().value

            if (recordingState == RecordingState.Video) {
                // A 16:9 ratio is about 1.78, inside the range of about 0.42 to 2.39 that
                // picture-in-picture accepts, so the builder's value is not rejected.
                enterPictureInPictureMode(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(Rational(16, 9))
                        .build()
                )
            }
        }

        super.onUserLeaveHint()
    }

    /**
     * Called by the view model through the factory reference. The subscription check runs in a
     * coroutine, and the paywall appears only for users without a subscription.
     */
    fun showPaywall() {
        lifecycleScope.launch {
            if (!driverPremiumFeature.isUserSubscribed()) {
                driverPremiumFeature.showPaywall(supportFragmentManager)
            }
        }
    }

    /**
     * The view model is told the announcement was handled even when notifications are disabled, so
     * a pending stop signal is still cleared.
     */
    private fun stopRecordingAnnouncement() {
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        if (notificationManager.areNotificationsEnabled()) {
            // The two ids differ so the stop recording and low battery notifications can be
            // shown together.
            notificationManager.notify(
                Constants.STOPPED_RECORDING_NOTIFICATION_ID,
                StopRecordingNotification.getInstance(applicationContext)
            )
        }
        mainActivityViewModel.onStopRecordingAnnouncementSent()
    }

    /**
     * Unlike stopRecordingAnnouncement, this does not report back to the view model, so the
     * battery warning value keeps whatever state it had.
     */
    private fun lowBatteryAnnouncement() {
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(
                Constants.LOW_BATTERY_NOTIFICATION_ID,
                LowBatteryNotification.getInstance(applicationContext)
            )
        }
    }
}
