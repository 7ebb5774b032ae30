/*
 * Builds the dashcam screen and hands its buttons and preview surfaces to the hosting
 * MainActivity, which owns all recording behaviour. onCreateView inflates the layout, hides the
 * action bar and wires navigation home. onActivityCreated then attaches the remaining button
 * listeners, marks the dashcam as showing, releases any running recording services and starts a
 * new one on the main preview. It also decides, from shared preferences, whether a front preview
 * starts and whether the Spotify button stays. onResume hides the front preview surface unless
 * dual mode or first launch applies, and a long press flips a stored debug overlay flag.
 */
package com.zalsatia.driver.screens.dashcam

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.zalsatia.driver.MainActivity
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.DashcamFragmentBinding
import com.zalsatia.driver.utilities.Constants

class DashcamFragment : Fragment() {

    /**
     * Set only in onActivityCreated: true when the package lookup succeeds, false when it throws.
     */
    private var isSpotifyInstalled = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding =
                DataBindingUtil.inflate<DashcamFragmentBinding>(
                        inflater,
                        R.layout.dashcam_fragment,
                        container,
                        false
                )

        //remove title bar
        (activity as MainActivity).supportActionBar?.hide()


        // The binding exposes this button as nullable, so the listener is attached only when the
        // inflated layout has it.
        binding.dashcamHomeButton?.setOnClickListener { view: View ->
            view.findNavController()
                    .navigate(
                            R.id.homeFragment
                    )
        }

        return binding.root
    }


    /**
     * The configure helpers and preview lookups call requireView, which works here because
     * onCreateView has already returned the root; listeners are attached before the recording
     * services are released and restarted.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val firstTime = prefs.getBoolean(Constants.FIRST_TIME, true)
        val dualCameraSupported = prefs.getBoolean(Constants.DUAL_CAMERA_SUPPORTED, false)
        val dualCameraMode = prefs.getBoolean(Constants.DUAL_CAMERA_MODE_PREFERENCE, false)

        configureRecordButton()
        configureDirectionsButton()
        configureSpotifyButton()
        configureLongClickListener()
        configureFlipCameraButton(dualCameraMode)

        (activity as MainActivity).setShowingDashcam(showingDashcam = true)

        (activity as MainActivity).releaseRecordingServices()

        // Both branches use the same main surface; only the service differs, back when the
        // activity reports the back camera, front otherwise.
        if ((activity as MainActivity).getShowingBackCamera()) {
            val previewSurface = requireView().findViewById<AutoFitTextureView>(R.id.dashcam_preview_surface)
            (activity as MainActivity).startRecordingServiceWithPreviewSurface(previewSurface)
        }
        else {
            val previewSurface = requireView().findViewById<AutoFitTextureView>(R.id.dashcam_preview_surface)
            (activity as MainActivity).startFrontRecordingServiceWithPreviewSurface(previewSurface)
        }

        //On first launch, or when dual camera is supported and enabled, also start the front preview
        if (firstTime || (dualCameraSupported && dualCameraMode)) {
            // With the defaults, FIRST_TIME reads true, so the front preview starts even when
            // DUAL_CAMERA_SUPPORTED is false.
            val frontPreviewSurface = requireView().findViewById<AutoFitTextureView>(R.id.front_preview_surface)
            (activity as MainActivity).startFrontRecordingServiceWithPreviewSurface(frontPreviewSurface)
        }

        val packageManager = (activity as MainActivity).packageManager
        // getPackageInfo throws when the package is absent; any exception is treated as not
        // installed and hides the Spotify button.
        try {
            packageManager.getPackageInfo("com.spotify.music", 0)
            isSpotifyInstalled = true
        } catch (e: Exception) {
            isSpotifyInstalled = false

            // Remove the ability to use spotify if it's not installed
            val spotifyBtn: Button? = requireView().findViewById(R.id.spotifyButton)
            spotifyBtn?.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val dualPreference = prefs.getBoolean(Constants.DUAL_CAMERA_MODE_PREFERENCE, false)
        val firstTime = prefs.getBoolean(Constants.FIRST_TIME, true)
        // Example: dual mode false and first time false hides the front surface; either flag true
        // leaves it as the layout set it.
        if (dualPreference || firstTime) {
            //noop
        }
        else{
            val frontPreviewSurface = requireView().findViewById<AutoFitTextureView>(R.id.front_preview_surface)
            frontPreviewSurface.visibility = View.GONE
        }
    }

    /**
     * The activity keeps a reference to the record button, while clicks are forwarded to
     * recordButtonClicked.
     */
    private fun configureRecordButton() {
        (activity as MainActivity).setRecordButton(requireView().findViewById(R.id.recordButton))
        requireView().findViewById<Button>(R.id.recordButton).setOnClickListener {
            (activity as MainActivity).recordButtonClicked()
        }
    }

    /**
     * In dual mode the flip button is hidden and gets no listener; otherwise a click asks the
     * activity to swap between front and back cameras.
     */
    private fun configureFlipCameraButton(dualCameraMode: Boolean) {
        if (dualCameraMode) {
            val flipCameraButton = requireView().findViewById<Button>(R.id.flipCameraButton)
            flipCameraButton.visibility = View.GONE
        }
        else {
            requireView().findViewById<Button>(R.id.flipCameraButton).setOnClickListener {
                (activity as MainActivity).swapFrontToBackCamera()
            }
        }
    }

    private fun configureDirectionsButton() {
        requireView().findViewById<Button>(R.id.directionsButton).setOnClickListener {
            (activity as MainActivity).directionsButtonClicked(2)
        }
    }

    private fun configureSpotifyButton() {
        requireView().findViewById<Button>(R.id.spotifyButton).setOnClickListener {
            (activity as MainActivity).spotifyButtonClicked()
        }
    }

    private fun configureLongClickListener() {
        val longPressButton = requireView().findViewById<Button>(R.id.longClickButton)
        // Returning true consumes the long press, so it is not also handled as a click.
        longPressButton.setOnLongClickListener {
            toggleShowingDebugOverlay()
            return@setOnLongClickListener true
        }
    }

    private fun isShowingDebugOverlay(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        return prefs.getBoolean(Constants.DEBUG_OVERLAY, false)
    }

    /**
     * Reads the current flag, default false, and stores its negation, so the first long press
     * stores true; apply writes the change asynchronously.
     */
    private fun toggleShowingDebugOverlay() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
        editor.putBoolean(Constants.DEBUG_OVERLAY, !isShowingDebugOverlay())
        editor.apply()
    }
}
