/*
 * Requests runtime permissions for the home screen and reports the outcomes as HomeAction events
 * on actionFlow. Each launcher is registered with the fragment while this object is constructed,
 * so the Activity Result API requires it to be created before the fragment is started. A result
 * emits a Process...Changed action carrying the granted flag, and a denial that the system says
 * warrants a rationale also emits a Show...Rationale action. process(PermissionAction) starts a
 * request or a snapshot of current grants, while process(DriveRecorderAction) asks only for what
 * drive recording still lacks.
 */
package com.zalsatia.driver.screens.home.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalsatia.driver.screens.home.model.CheckAllDriveRecordingPermissions
import com.zalsatia.driver.screens.home.model.DriveRecorderAction
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.PermissionAction
import com.zalsatia.driver.screens.home.model.ProcessCameraPermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessLocationPermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessMicrophonePermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessNotificationPermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessUpgradeLocationPermissionChanged
import com.zalsatia.driver.screens.home.model.RequestCameraPermission
import com.zalsatia.driver.screens.home.model.RequestLocationPermission
import com.zalsatia.driver.screens.home.model.RequestLocationUpgradePermission
import com.zalsatia.driver.screens.home.model.RequestMicrophonePermission
import com.zalsatia.driver.screens.home.model.RequestPostNotificationPermission
import com.zalsatia.driver.screens.home.model.ShowCameraPermissionRationale
import com.zalsatia.driver.screens.home.model.ShowLocationPermissionRationale
import com.zalsatia.driver.screens.home.model.ShowMicrophonePermissionRationale
import com.zalsatia.driver.screens.home.model.ShowPostNotificationPermissionRationale
import com.zalsatia.driver.screens.home.model.ShowUpgradeLocationPermissionRationale
import com.zalsatia.driver.screens.home.model.StartRecordingDrive
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HomePermission(val fragment: Fragment) {

    /**
     * No replay, so an event emitted while nobody collects is dropped; with collectors present,
     * emit suspends until they have received it.
     */
    private val _actionFlow = MutableSharedFlow<HomeAction>()
    /**
     * Exposed as a read-only Flow so that only this class can emit.
     */
    val actionFlow = _actionFlow as Flow<HomeAction>

    // region Permission launchers
    private val cameraPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            action(ProcessCameraPermissionChanged(isGranted))

            // shouldShowRequestPermissionRationale is true after an earlier denial that did not
            // block further prompts, so the rationale is offered only when another request could
            // still show the system dialog.
            if (!isGranted && fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                action(ShowCameraPermissionRationale)
            }
        }

    /**
     * Location counts as granted if either precision is granted; e.g. a user who picks approximate
     * location returns {COARSE=true, FINE=false}, which gives true.
     */
    private val locationPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { it ->
            val isGranted = it.getOrDefault(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                false
            ) ||
                    it.getOrDefault(
                        Manifest.permission.ACCESS_FINE_LOCATION, false
                    )

            action(ProcessLocationPermissionChanged(isGranted))

            if (!isGranted && fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || fragment.shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                action(ShowLocationPermissionRationale)
            }
        }

    /**
     * Success is judged on fine location alone, so the same {COARSE=true, FINE=false} result
     * reports false here and can lead to the upgrade rationale.
     */
    private val upgradeLocationPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val isFineLocationGranted = it.getOrDefault(
                Manifest.permission.ACCESS_FINE_LOCATION, false
            )

            action(ProcessUpgradeLocationPermissionChanged(isFineLocationGranted))

            if (!isFineLocationGranted && fragment.shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                action(ShowUpgradeLocationPermissionRationale)
            }
        }

    private val microphonePermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            action(ProcessMicrophonePermissionChanged(isGranted))

            if (!isGranted && fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                action(ShowMicrophonePermissionRationale)
            }
        }

    private val postNotificationPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            action(ProcessNotificationPermissionChanged(isGranted))

            if (!isGranted && fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                action(ShowPostNotificationPermissionRationale)
            }
        }
    // endregion

    fun process(action: PermissionAction) {
        when (action) {
            // Reads the current grants without showing any dialog.
            CheckAllDriveRecordingPermissions -> {
                checkAllPermissions()
            }
            is RequestCameraPermission -> {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
            is RequestLocationPermission -> {
                locationPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
            is RequestLocationUpgradePermission -> {
                // Coarse is requested together with fine, because on Android 12 and later the
                // system requires both to be requested when asking for fine location.
                upgradeLocationPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
            is RequestMicrophonePermission -> {
                microphonePermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
            is RequestPostNotificationPermission -> {
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
                // versions this request does nothing and no result action is emitted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    postNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    fun process(action: DriveRecorderAction) {
        when (action) {
            StartRecordingDrive -> {
                // The two checks are independent, so one start can launch neither, either or both
                // requests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPostNotificationsPermission()) {
                    process(RequestPostNotificationPermission)
                }

                // True when coarse is granted but fine is denied, the state left after the user
                // picks approximate location.
                if (hasOnlyCoarseLocationPermission()) {
                    process(RequestLocationUpgradePermission)
                }
            }
            else -> Unit
        }
    }

    private fun checkAllPermissions() {
        // The snapshot covers camera, location and microphone only; location reports true for
        // either precision, and each action call launches its own coroutine.
        action(ProcessCameraPermissionChanged(hasCameraPermission()))
        action(ProcessLocationPermissionChanged(hasAnyLocationPermission()))
        action(ProcessMicrophonePermissionChanged(hasMicrophonePermission()))
    }

    private fun hasAnyLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasOnlyCoarseLocationPermission(): Boolean {
        // Checks DENIED directly; since checkSelfPermission returns either GRANTED or DENIED, this
        // equals !hasPermission(ACCESS_FINE_LOCATION).
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                permissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasCameraPermission(): Boolean {
        return hasPermission(Manifest.permission.CAMERA)
    }

    private fun hasPostNotificationsPermission(): Boolean {
        return hasPermission(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun hasMicrophonePermission(): Boolean {
        return hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    private fun hasPermission(permission: String): Boolean {
        // requireContext throws IllegalStateException when the fragment is not attached, so every
        // status check must run while it is attached.
        return ActivityCompat.checkSelfPermission(
            fragment.requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun permissionDenied(permission: String): Boolean {
        return ActivityCompat.checkSelfPermission(
            fragment.requireContext(),
            permission
        ) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Runs in the fragment's lifecycleScope, so emits still pending when the fragment is destroyed
     * are cancelled; several actions passed together are emitted in order within one coroutine.
     */
    private fun action(vararg actions: HomeAction): Job = fragment.lifecycleScope.launch {
        actions.forEach { _actionFlow.emit(it) }
    }
}
