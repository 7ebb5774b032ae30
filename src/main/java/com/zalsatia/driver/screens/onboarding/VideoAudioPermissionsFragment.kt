/*
 * Drives an onboarding screen that asks for camera and microphone access and then moves on to the
 * location and motion permission screen. Button taps do not act directly: they set a flag in
 * VideoAudioPermissionsViewModel, and observers set up in onCreateView react by launching a
 * permission request or navigating, then reset that flag. A permission launcher is registered only
 * when its permission is missing, so the observers check that it is initialized before using it.
 * When a permission is already granted, or is granted in the dialog, the matching button is
 * restyled as done. A camera grant also styles and wires the next button.
 */
package com.zalsatia.driver.screens.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.VideoAudioPermissionsFragmentBinding
import com.zalsatia.driver.main.MainActivity

class VideoAudioPermissionsFragment : Fragment() {
    /**
     * Nullable so the view binding can be dropped in onDestroyView while the fragment instance
     * itself lives on.
     */
    private var _binding: VideoAudioPermissionsFragmentBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private lateinit var videoAudioPermissionsViewModel: VideoAudioPermissionsViewModel

    /**
     * Assigned only when camera permission is missing at view creation, so it may stay
     * uninitialized for the fragment's whole life.
     */
    private lateinit var requestCameraLauncher: ActivityResultLauncher<String>
    private lateinit var requestMicrophoneLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoAudioPermissionsFragmentBinding.inflate(inflater, container, false)

        // Throws IllegalArgumentException if the fragment is not attached, and the cast below
        // throws ClassCastException unless the host is MainActivity.
        val contextFragment = requireNotNull(activity)
        val application = contextFragment.application
        val mainActivity = contextFragment as MainActivity

        val viewModelFactory = VideoAudioPermissionsViewModelFactory(application)
        // Scoped to this fragment, so the event flags survive configuration changes; the factory
        // supplies the Application that the ViewModel constructor needs.
        videoAudioPermissionsViewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(VideoAudioPermissionsViewModel::class.java)

        mainActivity.hideBottomNavigationBar()
        // hide the default action bar
        mainActivity.supportActionBar?.hide()

        // Skip always raises the next event, whatever state either permission is in.
        binding.skipButton.setOnClickListener {
            videoAudioPermissionsViewModel.onNextButtonSelected()
        }

        if (ActivityCompat.checkSelfPermission(
                mainActivity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED) {
            // The registered ActivityResultCallback gets the result of this request.
            requestCameraLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (isGranted) {
                        // Permission is granted
                        setCameraEnabled(binding)
                    }
                }

            binding.enableCameraButton.setOnClickListener {
                videoAudioPermissionsViewModel.onEnableCameraButtonSelected()
            }
        } else {
            setCameraEnabled(binding)
        }

        // LiveData re-sends its last value to a new observer, so the flag is reset to null once
        // handled; a null value then falls through the let and nothing is relaunched. If the
        // launcher was never registered, the flag is left at true.
        videoAudioPermissionsViewModel.enableCameraButtonSelected.observe(viewLifecycleOwner, { hasSelectedCameraBtn ->
            hasSelectedCameraBtn?.let {
                // the launcher is only registered while the permission is missing
                if (::requestCameraLauncher.isInitialized) {
                    requestCameraLauncher.launch(Manifest.permission.CAMERA)
                    videoAudioPermissionsViewModel.onEnableCameraActionFinished()
                }
            }
        })

        // This follows the same flow as the camera, except that a microphone grant does not enable
        // the next button.
        if (ActivityCompat.checkSelfPermission(
                mainActivity,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED) {
            // The registered ActivityResultCallback gets the result of this request.
            requestMicrophoneLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (isGranted) {
                        // Permission is granted
                        setMicrophoneEnabled(binding)
                    }
                }

            binding.enableMicrophoneButton.setOnClickListener {
                videoAudioPermissionsViewModel.onEnableMicrophoneButtonSelected()
            }
        } else {
            setMicrophoneEnabled(binding)
        }

        videoAudioPermissionsViewModel.enableMicrophoneButtonSelected.observe(viewLifecycleOwner, { hasSelectedMicrophoneBtn ->
            hasSelectedMicrophoneBtn?.let {
                // the launcher is only registered while the permission is missing
                if (::requestMicrophoneLauncher.isInitialized) {
                    requestMicrophoneLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    videoAudioPermissionsViewModel.onEnableMicrophoneActionFinished()
                }
            }
        })

        videoAudioPermissionsViewModel.nextButtonSelected.observe(viewLifecycleOwner, { hasSelectedNextBtn ->
            hasSelectedNextBtn?.let {
                val navController = mainActivity.navController
                // navigate to next fragment screen
                val action = VideoAudioPermissionsFragmentDirections.actionVideoAudioPermissionsFragmentToLocationMotionPermissionsFragment()
                navController.navigate(action)
                // Resetting the flag to null stops the navigation from firing again when the
                // observer reattaches after the user comes back to this screen.
                videoAudioPermissionsViewModel.onNextActionFinished()
            }
        })

        return binding.root
    }
    private fun setCameraEnabled(binding: VideoAudioPermissionsFragmentBinding) {
        binding.enableCameraButton.text = resources.getText(R.string.camera_enabled)
        // Edits the existing layout params in place, so the button shrinks to fit its new text and
        // check icon.
        binding.enableCameraButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.enableCameraButton.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_circle_check,
            0,
            0,
            0
        )
        binding.enableCameraButton.setTextColor(resources.getColor(R.color.purple_70, null))
        binding.enableCameraButton.setBackgroundColor(resources.getColor(R.color.transparent, null))
        enableNextButton(binding)
    }

    private fun setMicrophoneEnabled(binding: VideoAudioPermissionsFragmentBinding) {
        binding.enableMicrophoneButton.text = resources.getText(R.string.microphone_enabled)
        binding.enableMicrophoneButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.enableMicrophoneButton.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_circle_check,
            0,
            0,
            0
        )
        binding.enableMicrophoneButton.setTextColor(resources.getColor(R.color.purple_70, null))
        binding.enableMicrophoneButton.setBackgroundColor(resources.getColor(R.color.transparent, null))
    }

    private fun enableNextButton(binding: VideoAudioPermissionsFragmentBinding) {
        // enable next button
        binding.nextButton.setTextColor(resources.getColor(R.color.white, null))
        binding.nextButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right,
            0
        )
        binding.nextButton.background =
            ResourcesCompat.getDrawable(resources, R.drawable.btn_purple_70, null)

        // The next button gets its click listener only here, once camera access is in place, and
        // it raises the same event as skip.
        binding.nextButton.setOnClickListener {
            videoAudioPermissionsViewModel.onNextButtonSelected()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references once the view is gone; any binding access after this throws
        // NullPointerException.
        _binding = null
    }
}
