/*
 * Runs the onboarding step that asks for location and physical activity permissions before moving
 * on to the pocket drive permissions screen. For each permission still missing when the view is
 * created, it registers a system permission request. It also routes that permission's button tap
 * through LocationMotionPermissionsViewModel, whose observers launch the request and then clear
 * the flag. A permission that is held or newly granted turns its button into a done label, and
 * once both are done the finish button becomes active. The skip button moves on at any time,
 * granted or not.
 */
package com.zalsatia.driver.screens.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.LocationMotionPermissionsFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.permissions.PermissionsManager

class LocationMotionPermissionsFragment : Fragment() {
    private var _binding: LocationMotionPermissionsFragmentBinding? = null
    private lateinit var locationMotionPermissionsViewModel: LocationMotionPermissionsViewModel
    /**
     * Stays null when location access is already held, and a null launcher stops the observer
     * below from launching a request.
     */
    private var requestLocationLauncher: ActivityResultLauncher<Array<String>>? = null
    private var requestMotionLauncher: ActivityResultLauncher<String>? = null
    private val binding get() = _binding!!
    /**
     * Set by setLocationEnabled and setMotionEnabled; the finish button is enabled only once both
     * are true.
     */
    private var isLocationEnabled: Boolean = false
    private var isMotionEnabled: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = LocationMotionPermissionsFragmentBinding.inflate(inflater, container, false)

        val application = requireNotNull(this.activity).application
        val activity = requireNotNull(this.activity) as MainActivity
        val viewModelFactory = LocationMotionPermissionsViewModelFactory(application)
        locationMotionPermissionsViewModel =
                ViewModelProvider(this, viewModelFactory)
                        .get(LocationMotionPermissionsViewModel::class.java)

        activity.hideBottomNavigationBar()
        activity.supportActionBar?.hide()

        // Skipping sets the same flag as finishing, so it reaches the same next screen without any
        // grant.
        binding.skipButton.setOnClickListener {
            locationMotionPermissionsViewModel.onFinishButtonSelected()
        }

        val permissionsManager = PermissionsManager(application)
        if (!permissionsManager.hasAnyLocationPermission()) {
            requestLocationLauncher =
                    registerForActivityResult(
                            ActivityResultContracts.RequestMultiplePermissions()
                    ) { permissions ->
                        if (permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) ||
                                permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)) {
                            // Either coarse or fine access counts as success, so a user who allows
                            // only approximate location still passes.
                            setLocationEnabled()
                        } else {
                            // On denial nothing changes: the button keeps its request look, and a
                            // later tap launches the request again.
                            return@registerForActivityResult
                        }
                    }

            binding.allowLocationButton.setOnClickListener {
                locationMotionPermissionsViewModel.onAllowLocationButtonSelected()
            }
        } else {
            // Already granted, so the button is shown as done and this code gives it no click
            // listener.
            setLocationEnabled()
        }

        locationMotionPermissionsViewModel.allowLocationButtonSelected.observe(viewLifecycleOwner) {
            // Both checks are needed: the flag marks a pending tap, and the launcher exists only
            // if location was missing when the view was created.
            if (null != it && null != requestLocationLauncher) {
                requestLocationLauncher?.launch(arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ))
                // Clearing the flag keeps the observer of a recreated view from relaunching the
                // request with the old value.
                locationMotionPermissionsViewModel.onAllowLocationActionFinished()
            }
        }

        // ACTIVITY_RECOGNITION is checked through ActivityCompat rather than PermissionsManager,
        // but it is handled the same way: register a request if the permission is missing,
        // otherwise mark it done.
        if (ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestMotionLauncher =
                    registerForActivityResult(
                            ActivityResultContracts.RequestPermission()
                    ) { isGranted: Boolean ->
                        if (isGranted) {
                            setMotionEnabled()
                            // Only a fresh grant triggers this restart call; a permission already
                            // held when the view was created does not.
                            activity.mainActivityViewModel.restartPassiveDriveServiceIfPossible()
                        }
                    }

            binding.allowMotionButton.setOnClickListener {
                locationMotionPermissionsViewModel.onAllowMotionButtonSelected()
            }
        } else {
            setMotionEnabled()
        }

        locationMotionPermissionsViewModel.allowMotionButtonSelected.observe(viewLifecycleOwner) {
            if (null != it && null != requestMotionLauncher) {
                requestMotionLauncher?.launch(Manifest.permission.ACTIVITY_RECOGNITION)
                locationMotionPermissionsViewModel.onAllowMotionActionFinished()
            }
        }

        locationMotionPermissionsViewModel.finishButtonSelected.observe(viewLifecycleOwner) {
            if (null != it) {
                val action =
                    LocationMotionPermissionsFragmentDirections
                        .actionLocationMotionPermissionsFragmentToPocketDrivePermissionsFragment()
                activity.navController.navigate(action)
                // Clears the flag so that coming back to this screen does not navigate away again
                // at once.
                locationMotionPermissionsViewModel.onFinishActionFinished()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Records the location grant and restyles its button; whichever of the two enable methods runs
     * second turns on the finish button. Example: with location held and motion missing at
     * creation, this runs with isMotionEnabled false, so the finish button waits for the motion
     * grant to call setMotionEnabled.
     */
    private fun setLocationEnabled() {
        isLocationEnabled = true
        if (isMotionEnabled) {
            setFinishButtonEnabled()
        }
        binding.allowLocationButton.text = resources.getText(R.string.location_enabled)
        binding.allowLocationButton.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        binding.allowLocationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0)
        binding.allowLocationButton.setTextColor(resources.getColor(R.color.purple_70, null))
        binding.allowLocationButton.setBackgroundColor(resources.getColor(R.color.transparent, null))
    }

    /**
     * Same as setLocationEnabled but for the activity recognition button, checking the location
     * flag instead.
     */
    private fun setMotionEnabled() {
        isMotionEnabled = true
        if (isLocationEnabled) {
            setFinishButtonEnabled()
        }
        binding.allowMotionButton.text = resources.getText(R.string.motion_enabled)
        binding.allowMotionButton.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        binding.allowMotionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0)
        binding.allowMotionButton.setTextColor(resources.getColor(R.color.purple_70, null))
        binding.allowMotionButton.setBackgroundColor(resources.getColor(R.color.transparent, null))
    }

    /**
     * Gives the finish button its active look and the only click handler this code sets on it, so
     * finishing is possible only after both permissions are held.
     */
    private fun setFinishButtonEnabled() {
        binding.finishButton.setTextColor(resources.getColor(R.color.white, null))
        binding.finishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
        binding.finishButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_purple_70, null)
        binding.finishButton.setOnClickListener {
            locationMotionPermissionsViewModel.onFinishButtonSelected()
        }
    }
}
