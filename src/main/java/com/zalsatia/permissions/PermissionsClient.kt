/*
 * Runs Android runtime permission requests through the activity result registry, and asks again
 * after a rationale dialog when the system says one should be shown. startPermissionsRequest
 * registers and launches a launcher keyed by the permission set. onPermissionsResult unregisters
 * that launcher and then either shows the rationale dialog or invokes the callback. The dialog's
 * OK button calls startPermissionsRequest again, so a denied request loops until no rationale is
 * due. The launcher and dialog maps share the same set keys, which lets only one request per set
 * be pending, and dispose tears down whatever is left in them.
 */
package com.zalsatia.permissions

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Receives true only when no returned grant is false, plus the raw per-permission grant map.
 */
private typealias PermissionsResultCallback = (Boolean, Map<String, Boolean>) -> Unit

class PermissionsClient {

    /**
     * Pending launchers by permission set; a present key is what makes a repeated request throw.
     */
    private val disposableLaunchers = HashMap<Set<String>, ActivityResultLauncher<Array<String>>>()
    /**
     * Rationale dialogs currently shown, keyed like the launchers so dispose can dismiss them.
     */
    private val disposableDialogs = HashMap<Set<String>, Dialog>()

    private fun canShowPermissionRationaleDialog(
            activity: AppCompatActivity,
            permission: String
    ): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun showPermissionsRationale(
            activity: AppCompatActivity,
            neededPermissions: Set<String>,
            rationaleMessage: String,
            callback: PermissionsResultCallback
    ) {
        // The OK button restarts the request, which does not throw because onPermissionsResult
        // already removed this set's launcher.
        val dialog = AlertDialog.Builder(activity)
                .setMessage(rationaleMessage)
                .setPositiveButton(activity.getString(R.string.permissions_ok)) { dialog, _ ->
                    startPermissionsRequest(activity, neededPermissions, rationaleMessage, callback)
                }
                .setCancelable(false)
                .setOnDismissListener {
                    // The two-argument remove drops the entry only if it still maps to this
                    // dialog, leaving a newer dialog for the same set in place.
                    disposableDialogs.remove(neededPermissions, it)
                }
                .create()
        dialog.show()
        disposableDialogs[neededPermissions] = dialog
    }

    /**
     * An empty set counts as fully permitted; otherwise one ungranted permission makes this false.
     */
    fun areAllPermitted(context: Context, neededPermissions: Set<String>): Boolean {
        return when {
            neededPermissions.isEmpty() -> true
            else -> neededPermissions.none {
                ActivityCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Unlike areAllPermitted, an empty set gives false here, because any finds nothing to match.
     */
    fun areAnyPermitted(context: Context, neededPermissions: Set<String>): Boolean {
        return neededPermissions.any {
            val result = ActivityCompat.checkSelfPermission(context, it)
            result == PackageManager.PERMISSION_GRANTED
        }
    }

    fun startPermissionsRequest(
        activity: AppCompatActivity,
        neededPermissions: Set<String>,
        rationaleMessage: String,
        callback: PermissionsResultCallback
    ): () -> Unit {
        // Sets compare by elements, so {A, B} and {B, A} collide here.
        if (disposableLaunchers.containsKey(neededPermissions)) {
            throw DuplicatePermissionsRequestException(neededPermissions)
        }

        // Registered directly on the registry, so this works whatever the activity's lifecycle
        // state.
        val launcher = activity.activityResultRegistry.register(
            "permissions:" + neededPermissions.sorted().joinToString(","),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // The registry key above is sorted and joined, so equal sets always get the same key
            // whatever their iteration order.
            onPermissionsResult(activity, neededPermissions, rationaleMessage, it, callback)
        }

        launcher.launch(neededPermissions.toTypedArray())
        disposableLaunchers[neededPermissions] = launcher
        // Lets the caller unregister this launcher without waiting for a result.
        return { launcher.unregister() }
    }

    private fun onPermissionsResult(
        activity: AppCompatActivity,
        neededPermissions: Set<String>,
        rationaleMessage: String,
        grants: Map<String, Boolean>,
        callback: PermissionsResultCallback
    ) {
        // The launcher is freed first so a retry from the rationale dialog can register the same
        // set again.
        disposableLaunchers.remove(neededPermissions)?.unregister()
        // True if any denied permission still wants a rationale, e.g. {CAMERA=false with rationale
        // due, RECORD_AUDIO=true} shows the dialog instead of calling back.
        val canShowRationale =
            grants.any { grant ->
                when {
                    grant.value -> false
                    canShowPermissionRationaleDialog(activity, grant.key) -> true
                    else -> false
                }
            }
        when {
            canShowRationale -> showPermissionsRationale(
                activity,
                neededPermissions,
                rationaleMessage,
                callback
            )
            else -> {
                // An empty grants map leaves this true; {A=true, B=false} makes it false.
                var allGranted = true
                if (grants.isNotEmpty()) {
                    for (grant in grants) {
                        if (!grant.value) allGranted = false
                    }
                }

                // The callback fires only on this branch, while the rationale branch defers it to
                // the retried request.
                callback.invoke(allGranted, grants)
            }
        }
    }

    /**
     * Unregisters every pending launcher and dismisses every shown dialog, then empties both maps.
     */
    fun dispose() {
        disposableLaunchers.forEach { it.value.unregister() }
        disposableDialogs.forEach { it.value.dismiss() }
        disposableDialogs.clear()
        disposableLaunchers.clear()
    }
}
