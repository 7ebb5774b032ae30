/*
 * Builds the settings screen from an XML preference resource, then adjusts entries in code. It
 * fills in user IDs once the profile arrives, hides the dual-camera option on devices that cannot
 * run a front and back camera together, locks the cellular-upload toggle behind a feature flag,
 * and wires link entries to open external pages. The view model supplies both the user profile
 * stream and the shared preferences. A change listener on those preferences restarts periodic
 * drive syncing while the screen is resumed. All setup runs in onCreateView, after
 * onCreatePreferences has inflated the hierarchy, because every lookup depends on it.
 */
package com.zalsatia.driver.screens.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.usertypes.UserProfile

class SettingsFragment : PreferenceFragmentCompat() {
    
    /**
     * Assigned in onCreateView; onResume and onPause read it, relying on onCreateView having run
     * before them.
     */
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Set only when the profile LiveData emits a non-null value, so it may stay unset; readers
     * must check isInitialized first, as the contact-us handler does.
     */
    private lateinit var userProfile: UserProfile

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_preference, rootKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment is detached, and a ClassCastException if the host is not
        // MainActivity, so this screen can only be shown inside MainActivity.
        val mainActivity = requireNotNull(activity) as MainActivity
        mainActivity.hideBottomNavigationBar()
        val application = mainActivity.application
        settingsViewModel = ViewModelProvider(this, SettingsViewModelFactory(application)).get(SettingsViewModel::class.java)
        // Observed with the view lifecycle, so updates stop when the view is destroyed; null
        // emissions leave the ID entries and userProfile unchanged.
        settingsViewModel.user.observe(viewLifecycleOwner) {
            if (it != null) {
                setUserCategoryPreferences(it.uid)
                userProfile = it
                setSurrogateIdCategoryPreferences(it.userSurrogateId)
            }
        }
        setDualCameraPreference()
        setContactUsPreference()
        setAppVersionPreference()
        setInfoPreferenceCategory()
        updateUploadHDVideoOverCellularPreference()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        view.fitsSystemWindows = true
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed in onPause, so preference edits made while the
        // screen is in the background trigger no sync restart from here.
        settingsViewModel.sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferencesOnChangeListener)
    }

    override fun onPause() {
        super.onPause()
        settingsViewModel.sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferencesOnChangeListener)
    }

    /**
     * Kept in a field so the same instance is passed to register and unregister, and so a strong
     * reference lives as long as the fragment.
     */
    private val sharedPreferencesOnChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        when (key) {
            "should_upload_over_cellular" -> {
                // A change to the cellular-upload key restarts periodic drive syncing; changes to
                // any other key fall through the when and do nothing.
                current.driveDataService.startPeriodicDriveSyncing.invoke()
            }
        }
    }

    private fun updateUploadHDVideoOverCellularPreference() {
        findPreference<PreferenceCategory>("recording_options")?.findPreference<Preference>("should_upload_over_cellular")?.apply {
            // If the flag is unknown, the default false keeps the entry selectable; if the flag is
            // on, the user can no longer toggle it.
            val shouldUploadOverCellularDisabledByLaunchDarkly =
                current.featureFlagClient.isEnabled.invoke(Feature.FORCE_HD_UPLOAD_OVER_CELLULAR, false)
            isSelectable = !shouldUploadOverCellularDisabledByLaunchDarkly
        }
    }

    private fun setUserCategoryPreferences(uid: String) {
        val category = findPreference<PreferenceCategory?>("user_id")

        // Shows the ID as a summary the user can long-press to copy, while isSelectable false
        // stops the entry from reacting to taps.
        category?.findPreference<Preference>("user_id_string")?.apply {
            summary = uid
            isCopyingEnabled = true
            isSelectable = false
        }
    }

    private fun setSurrogateIdCategoryPreferences(userSurrogateIdText: String) {
        val category = findPreference<PreferenceCategory?>("user_surrogate_id")

        category?.findPreference<Preference>("user_surrogate_id_string")?.apply {
            summary = userSurrogateIdText
            isCopyingEnabled = true
            isSelectable = false
        }
    }

    private fun setContactUsPreference() {
        val category = findPreference<PreferenceCategory?>("support")
        val preference = category?.findPreference<Preference>("contact_us_preference")

        preference?.setOnPreferenceClickListener {
            // Opens the support form with a prefilled description: four blank lines for the user's
            // message, a separator, then lines such as App Version: 3.2.1; appendQueryParameter
            // encodes the newlines and spaces.
            val supportUrl = Uri.parse("https://help.example/hc/en-us/requests/new").buildUpon()
            val version = current.applicationClient.appVersionName.invoke().value
            val osVersion = current.applicationClient.osVersion.invoke().value
            // Falls back to an empty ID when the profile has not arrived yet, because reading an
            // unset lateinit would throw.
            val userSurrogateId = if (::userProfile.isInitialized) userProfile.userSurrogateId else ""
            supportUrl.appendQueryParameter("tf_description", "\n\n\n\n---\n" +
                    "App Version: $version\n" +
                    "OS Version: $osVersion\n" +
                    "User Surrogate ID: $userSurrogateId\n")
            startActivity(Intent(Intent.ACTION_VIEW, supportUrl.build()))
            // Returning true marks the click as handled.
            true
        }
    }

    private fun setInfoPreferenceCategory() {
        val category = findPreference<PreferenceCategory?>("info")

        category?.findPreference<Preference>("learn_more_about_driver_premium")?.apply {
            setOnPreferenceClickListener {
                // The destination comes from the feature flag service, with a fixed form address
                // passed as the default.
                val uri = current.featureFlagClient.getValueString.invoke(Feature.LEARN_MORE_ABOUT_DRIVER_PREMIUM_LINK, "https://form.typeform.com/to/FORM_ID")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                true
            }

        }

        category?.findPreference<Preference>("check_recall")?.apply {
            setOnPreferenceClickListener {
                val url = Uri.parse("https://www.nhtsa.gov/recalls")
                val intent = Intent(Intent.ACTION_VIEW, url)

                // The event is sent before startActivity, so it is recorded even if no app can
                // open the page and the launch throws.
                current.analyticsClient.trackEvent.invoke(AnalyticsEvent.RecallClicked)

                startActivity(intent)

                true
            }
        }

        category?.findPreference<Preference>("faq")?.apply {
            setOnPreferenceClickListener {
                val url = Uri.parse("https://help.example/")
                val faqIntent = Intent(Intent.ACTION_VIEW, url)
                startActivity(faqIntent)
                true
            }
        }
        category?.findPreference<Preference>("privacy_policy")?.apply {
            setOnPreferenceClickListener {
                val url = Uri.parse("https://company.example/terms-and-conditions/#privacy-policy")
                val faqIntent = Intent(Intent.ACTION_VIEW, url)
                startActivity(faqIntent)
                true
            }
        }
    }

    private fun setAppVersionPreference() {
        val category = findPreference<PreferenceCategory?>("driver_about")

        category?.findPreference<Preference>("pref_app_version")?.apply {
            val version = current.applicationClient.appVersionName.invoke().value
            val buildNumber = current.applicationClient.appVersionCode.invoke().value
            // For example, version name 3.2.1 and code 412 give 3.2.1 (412), which is then placed
            // into the settings_app_version string.
            val versionText = "$version ($buildNumber)"
            // With no attached activity, the title keeps its XML value.
            activity?.resources?.getString(R.string.settings_app_version, versionText)
                ?.let {
                    title = it
                }
        }
    }

    private fun setDualCameraPreference() {
        fun canUseDualCameraCapture(): Boolean {
            // API level 30, we have Camera IDs and LENS_FACING settings that declare especially how we can use two simultaneously
            val cameraManager = context?.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Each element is a set of camera IDs that the device can run at the same time.
                val cameraIdPairs = cameraManager.concurrentCameraIds
                val canOpenConcurrently = cameraIdPairs.map { cameraIdPair ->
                    val lensFaces: List<Int?> = cameraIdPair.map { cameraId ->
                        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                        characteristics.get(CameraCharacteristics.LENS_FACING)
                    }
                    // A set qualifies only if it holds both a front and a back lens; for example,
                    // IDs 0 (back) and 1 (front) pass, while two back lenses do not.
                    return@map lensFaces.contains(CameraCharacteristics.LENS_FACING_FRONT) && lensFaces.contains(CameraCharacteristics.LENS_FACING_BACK)
                }
                // True if any set qualifies; an empty list gives false.
                return canOpenConcurrently.contains(true)
            }
            // Below API 30 the check always reports no support.
            return false
        }

        // The checkbox is removed rather than disabled, so unsupported devices never show it.
        if (!canUseDualCameraCapture()) {
            val settingsCategory = findPreference<PreferenceCategory?>("recording_options")
            settingsCategory?.findPreference<CheckBoxPreference>("dual_camera_mode_preference")?.apply {
                settingsCategory.removePreference(this)
            }
        }
    }

    private fun hasBackgroundLocationPermission(): Boolean {
        val sdkVersion = current.applicationClient.sdkVersion.invoke()

        // Below API 29, background location is not a separate permission, so it counts as granted.
        return if (sdkVersion.value >= Build.VERSION_CODES.Q) {
            ActivityCompat.checkSelfPermission(activity as MainActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
        else {
            true
        }
    }

}
