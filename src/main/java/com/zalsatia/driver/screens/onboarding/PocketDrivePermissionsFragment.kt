/*
 * Shows an onboarding screen that asks for background location and for exemption from battery
 * optimization, then leads on to the home screen. Button taps go to
 * PocketDrivePermissionsViewModel as one-shot LiveData events. Observers set up in onCreateView
 * respond by launching a permission request or by navigating, and then clear the event. When a
 * permission is already held, or a launcher callback reports it granted, its button is restyled.
 * Once both permissions are done, the finish button is restyled and wired to the finish event, and
 * the skip button can fire that same event at any time.
 */
package com.zalsatia.driver.screens.onboarding

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.PocketDrivePermissionsFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.permissions.PermissionsManager

class PocketDrivePermissionsFragment : Fragment() {

    private var _binding: PocketDrivePermissionsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws
     * because of the !!.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: PocketDrivePermissionsViewModel

    /**
     * Each stays null when its permission is already held, so the matching observer below launches
     * nothing.
     */
    private var requestLocationLauncher: ActivityResultLauncher<String>? = null
    private var requestMotionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Each is set once its step is done. Whichever setter runs second enables the finish button.
     */
    private var isLocationEnabled: Boolean = false
    private var isMotionEnabled: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PocketDrivePermissionsFragmentBinding.inflate(inflater, container, false)

        val application = requireNotNull(this.activity).application
        // The cast throws if the host is not MainActivity, which the bar hiding and navigation
        // below depend on.
        val activity = requireNotNull(this.activity) as MainActivity

        val viewModelFactory = PocketDrivePermissionsViewModelFactory(application)
        // Scoped to this fragment, so a pending event outlives a recreated view and is delivered
        // again to the new observers.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PocketDrivePermissionsViewModel::class.java)

        activity.hideBottomNavigationBar()
        activity.supportActionBar?.hide()

        binding.skipButton.setOnClickListener {
            viewModel.onFinishButtonSelected()
        }

        // Location permission
        val permissionsManager = PermissionsManager(application)
        // When background location is already held, the button is restyled at once and gets no
        // click listener or launcher.
        if (permissionsManager.hasBackgroundLocationPermission()) {
            setLocationEnabled()
        } else {
            // Registered during view creation, before the fragment is started, which is when
            // registration is still allowed.
            requestLocationLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    setLocationEnabled()
                }
            }

            binding.allowLocationButton.setOnClickListener {
                viewModel.onAllowLocationButtonSelected()
            }
        }

        // Launches only while a launcher exists, then clears the event so a value delivered again
        // does not start a second request.
        viewModel.allowLocationButtonSelected.observe(viewLifecycleOwner) { allowed ->
            if (allowed != null) {
                requestLocationLauncher?.let {
                    it.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    viewModel.onAllowLocationActionFinished()
                }
            }
        }

        // Battery optimization
        val batteryPermissionsManager = PermissionsManager(application)
        // Same pattern as location: a held exemption restyles the button now; otherwise a launcher
        // and a click listener are set up.
        if (batteryPermissionsManager.hasIgnoreBatteryOptimizationPermission()) {
            setBackgroundEnabled()
        } else {
            requestMotionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    setBackgroundEnabled()
                }
            }

            binding.allowBackgroundButton.setOnClickListener {
                viewModel.onAllowBackgroundButtonSelected()
            }
        }

        // Mirrors the location observer for the battery-optimization request.
        viewModel.allowBackgroundButtonSelected.observe(viewLifecycleOwner) { allowed ->
            if (allowed != null) {
                requestMotionLauncher?.let {
                    it.launch(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    viewModel.onAllowBackgroundActionFinished()
                }
            }
        }

        // Clearing after navigating stops a recreated view from receiving true again and
        // navigating a second time.
        viewModel.finishButtonSelected.observe(viewLifecycleOwner) { selected ->
            if (selected != null) {
                activity.navController.navigate(
                    PocketDrivePermissionsFragmentDirections.actionPocketDrivePermissionsFragmentToHomeFragment()
                )
                viewModel.onFinishActionFinished()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone but the fragment may live on, so the binding is dropped to avoid
        // holding the old views.
        _binding = null
    }

    /**
     * Marks location done and enables finish if the battery step is already done. Example: battery
     * is held at start, then location is granted, and this call enables finish.
     */
    private fun setLocationEnabled() {
        isLocationEnabled = true

        if (isMotionEnabled) {
            setFinishButtonEnabled()
        }

        binding.allowLocationButton.text = resources.getText(R.string.location_enabled)
        // Shrinks the button to fit its new label and check icon.
        binding.allowLocationButton.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        binding.allowLocationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0)
        binding.allowLocationButton.setTextColor(resources.getColor(R.color.purple_70, null))
        binding.allowLocationButton.setBackgroundColor(resources.getColor(R.color.transparent, null))
    }

    /**
     * Counterpart of setLocationEnabled for the battery step. It enables finish only if location
     * is already done.
     */
    private fun setBackgroundEnabled() {
        isMotionEnabled = true

        if (isLocationEnabled) {
            setFinishButtonEnabled()
        }

        binding.allowBackgroundButton.text = resources.getText(R.string.allow_battery_optimization_enabled)
        binding.allowBackgroundButton.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        binding.allowBackgroundButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0)
        binding.allowBackgroundButton.setTextColor(resources.getColor(R.color.purple_70, null))
        binding.allowBackgroundButton.setBackgroundColor(resources.getColor(R.color.transparent, null))
    }

    /**
     * Nothing else in this fragment gives finishButton a listener, so until both steps are done
     * only the skip button moves on.
     */
    private fun setFinishButtonEnabled() {
        binding.finishButton.setTextColor(resources.getColor(R.color.white, null))
        binding.finishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
        binding.finishButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_purple_70, null)
        binding.finishButton.setOnClickListener {
            viewModel.onFinishButtonSelected()
        }
    }
}
