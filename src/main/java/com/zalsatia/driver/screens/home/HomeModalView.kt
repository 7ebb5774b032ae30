/*
 * Turns modal requests from the home screen into design-system alert dialogs, and turns the user's
 * confirmation of a permission rationale back into a HomeAction. process picks one private builder
 * for each ModalAction subtype, and each builder reads its strings through the fragment and shows
 * the dialog on the fragment's activity. The five permission rationale dialogs are the ones that
 * report back: their confirm button calls action, which emits the matching permission request on
 * _actions, and any collector of actionFlow receives it. The four informational dialogs have a
 * single confirm button and produce no action.
 */
package com.zalsatia.driver.screens.home

import androidx.lifecycle.lifecycleScope
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.ModalAction
import com.zalsatia.driver.screens.home.model.RequestCameraPermission
import com.zalsatia.driver.screens.home.model.RequestLocationPermission
import com.zalsatia.driver.screens.home.model.RequestLocationUpgradePermission
import com.zalsatia.driver.screens.home.model.RequestMicrophonePermission
import com.zalsatia.driver.screens.home.model.RequestPostNotificationPermission
import com.zalsatia.driver.screens.home.model.ShowCameraPermissionRationale
import com.zalsatia.driver.screens.home.model.ShowDriveAutomaticallyEnded
import com.zalsatia.driver.screens.home.model.ShowLocationPermissionRationale
import com.zalsatia.driver.screens.home.model.ShowMicrophonePermissionRationale
import com.zalsatia.driver.screens.home.model.ShowPostNotificationPermissionRationale
import com.zalsatia.driver.screens.home.model.ShowRoadsideError
import com.zalsatia.driver.screens.home.model.ShowRoadsideNotAvailableForLocation
import com.zalsatia.driver.screens.home.model.ShowRoadsideNotAvailableWaitPeriod
import com.zalsatia.driver.screens.home.model.ShowUpgradeLocationPermissionRationale
import com.zalsatia.driverdesign.DriverDesign
import com.zalsatia.featureflaggating.features.Feature
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Every dialog needs the fragment to be attached to an activity, and emitted actions run in the
 * fragment's lifecycleScope.
 */
internal class HomeModalView(val fragment: HomeFragment) {

    /**
     * Created with no replay and no extra buffer, so an emit waits until every current collector
     * of actionFlow has taken the value; if nobody is collecting at that moment, the value is
     * dropped rather than kept for a later collector.
     */
    private val _actions = MutableSharedFlow<HomeAction>()
    /**
     * Read-only view of _actions, so collectors cannot emit into it.
     */
    val actionFlow: Flow<HomeAction> = _actions

    /**
     * Dispatches on the ModalAction subtype; ShowRoadsideNotAvailableWaitPeriod is the only branch
     * that passes data, its hours value.
     */
    fun process(action: ModalAction) {
        when (action) {
            is ShowRoadsideError -> showRoadsideErrorDialog()
            is ShowRoadsideNotAvailableForLocation -> showRoadsideNotAvailableForLocationDialog()
            is ShowRoadsideNotAvailableWaitPeriod -> showRoadsideNotAvailableForWaitPeriodDialog(action.hours)
            is ShowDriveAutomaticallyEnded -> showDriveAutomaticallyEnded()
            is ShowMicrophonePermissionRationale -> showMicrophonePermissionRationaleDialog()
            is ShowPostNotificationPermissionRationale -> showPostNotificationPermissionRationaleDialog()
            is ShowCameraPermissionRationale -> showCameraPermissionRationaleDialog()
            is ShowLocationPermissionRationale -> showLocationPermissionRationaleDialog()
            is ShowUpgradeLocationPermissionRationale -> showLocationUpgradePermissionRationaleDialog()
        }
    }

    private fun showCameraPermissionRationaleDialog() {
        // requireNotNull throws IllegalArgumentException when the fragment has no activity, so
        // these builders must be called while it is attached; the same check opens every builder
        // below.
        val activity = requireNotNull(fragment.activity)
        // onCancelled is empty, so cancelling or dismissing sends nothing and only the confirm
        // button emits RequestCameraPermission; the other four rationale dialogs follow the same
        // pattern with their own request action.
        DriverDesign.AlertDialog.ConfirmCancel(
            title = fragment.getString(R.string.record_video_permission_title),
            message = fragment.getString(R.string.record_video_permission_message),
            buttonConfirm = fragment.getString(R.string.record_video_permission_allow),
            buttonCancel = fragment.getString(R.string.no_thanks),
            isCancellable = true,
            isDismissible = true,
            onConfirmed = { action(RequestCameraPermission) },
            onCancelled = {},
        ).show(activity)
    }

    private fun showLocationPermissionRationaleDialog() {
        val activity = requireNotNull(fragment.activity)
        DriverDesign.AlertDialog.ConfirmCancel(
            title = fragment.getString(R.string.use_location_permission_title),
            message = fragment.getString(R.string.use_location_permission_message),
            buttonConfirm = fragment.getString(R.string.use_location_permission_allow),
            buttonCancel = fragment.getString(R.string.no_thanks),
            isCancellable = true,
            isDismissible = true,
            onConfirmed = { action(RequestLocationPermission) },
            onCancelled = {},
        ).show(activity)
    }

    private fun showLocationUpgradePermissionRationaleDialog() {
        val activity = requireNotNull(fragment.activity)
        // Same shape as the location dialog, but it asks for the precise-location upgrade and
        // emits RequestLocationUpgradePermission on confirm.
        DriverDesign.AlertDialog.ConfirmCancel(
            title = fragment.getString(R.string.use_precise_location_permission_title),
            message = fragment.getString(R.string.use_precise_location_permission_message),
            buttonConfirm = fragment.getString(R.string.use_precise_location_permission_allow),
            buttonCancel = fragment.getString(R.string.no_thanks),
            isCancellable = true,
            isDismissible = true,
            onConfirmed = { action(RequestLocationUpgradePermission) },
            onCancelled = {},
        ).show(activity)
    }

    private fun showPostNotificationPermissionRationaleDialog() {
        val activity = requireNotNull(fragment.activity)
        DriverDesign.AlertDialog.ConfirmCancel(
            title = fragment.getString(R.string.should_show_notification_permission_dialog_title),
            message = fragment.getString(R.string.should_show_notification_permission_dialog_message),
            buttonConfirm = fragment.getString(R.string.allow_notifications),
            buttonCancel = fragment.getString(R.string.no_thanks),
            isCancellable = true,
            isDismissible = true,
            onConfirmed = { action(RequestPostNotificationPermission) },
            onCancelled = {},
        ).show(activity)
    }

    private fun showMicrophonePermissionRationaleDialog() {
        val activity = requireNotNull(fragment.activity)
        DriverDesign.AlertDialog.ConfirmCancel(
            title = fragment.getString(R.string.record_audio_permission_title),
            message = fragment.getString(R.string.record_audio_permission_message),
            buttonConfirm = fragment.getString(R.string.record_audio_permission_allow),
            buttonCancel = fragment.getString(R.string.no_thanks),
            isCancellable = true,
            isDismissible = true,
            onConfirmed = { action(RequestMicrophonePermission) },
            onCancelled = {},
        ).show(activity)
    }

    private fun showRoadsideErrorDialog() {
        val activity = requireNotNull(fragment.activity)
        // Information-only dialog: no callback is passed, so closing it in any way sends nothing
        // back through actionFlow.
        DriverDesign.AlertDialog.Confirm(
            title = fragment.getString(R.string.roadside_error_title),
            message = fragment.getString(R.string.roadside_error_body),
            buttonConfirm = fragment.getString(R.string.okay),
            isSolidConfirm = true,
            isDismissible = true,
            isCancellable = true,
        ).show(activity)
    }

    private fun showRoadsideNotAvailableForLocationDialog() {
        val activity = requireNotNull(fragment.activity)
        DriverDesign.AlertDialog.Confirm(
            title = fragment.getString(R.string.roadside_not_available_title),
            message = fragment.getString(R.string.roadside_not_available_location_body),
            buttonConfirm = fragment.getString(R.string.okay),
            isSolidConfirm = true,
            isDismissible = true,
            isCancellable = true,
        ).show(activity)
    }

    /**
     * Chooses one of three message strings based on the size of waitPeriodHours.
     */
    private fun showRoadsideNotAvailableForWaitPeriodDialog(waitPeriodHours: Double) {
        val activity = requireNotNull(fragment.activity)
        DriverDesign.AlertDialog.Confirm(
            title = fragment.getString(R.string.roadside_not_available_wait_period_title),
            message = if (waitPeriodHours >= 0.0 && waitPeriodHours < 1.0) {
                // Covers 0.0 up to but not including 1.0, for example 0.4 hours, and shows no
                // number.
                fragment.getString(R.string.roadside_not_available_wait_period_body_less_than_one_hour)
            } else if (waitPeriodHours in 1.0..24.0) {
                fragment.getString(
                    R.string.roadside_not_available_wait_period_body_hours,
                    waitPeriodHours.roundToInt()
                )
            } else {
                // Any value above 24.0 is converted to days and rounded; for example, 30 hours
                // gives 1.25 and shows 1, and 36 hours gives 1.5 and shows 2.
                fragment.getString(
                    R.string.roadside_not_available_wait_period_body_days,
                    (waitPeriodHours / 24).roundToInt()
                )
            },
            buttonConfirm = fragment.getString(R.string.okay),
            isSolidConfirm = true,
            isDismissible = true,
            isCancellable = true,
        ).show(activity)
    }

    private fun showDriveAutomaticallyEnded() {
        val activity = requireNotNull(fragment.activity)
        // The message embeds an idle-minute count read from the feature flag client under
        // IDLE_TIME_TO_STOP_DRIVE_IN_MINUTES, with 15 passed alongside the key as the fallback
        // argument.
        DriverDesign.AlertDialog.Confirm(
            title = fragment.getString(R.string.stopped_recording_dialog_title),
            message = fragment.getString(
                R.string.stopped_recording_dialog_message,
                current.featureFlagClient.getValueInt(
                    Feature.IDLE_TIME_TO_STOP_DRIVE_IN_MINUTES,
                    15
                ),
            ),
            buttonConfirm = fragment.getString(R.string.okay),
            isSolidConfirm = true,
            isDismissible = true,
            isCancellable = true,
        ).show(activity)
    }

    /**
     * Emits the given actions in order from one coroutine in the fragment's lifecycleScope, so the
     * dialog callbacks never have to suspend. The coroutine is cancelled with the fragment's
     * lifecycle, and any action not yet emitted at that point is lost. No caller in this class
     * uses the returned Job.
     */
    private fun action(vararg actions: HomeAction): Job {
        return fragment.lifecycleScope.launch {
            actions.forEach { _actions.emit(it) }
        }
    }
}
