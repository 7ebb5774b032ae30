/*
 * Defines prebuilt alert-dialog variants under the DriverDesign sealed interface. Each variant
 * stores its text, flags and callbacks in the shared AlertDialog base. Calling show with an
 * Activity passes all of them to AlertDialogs.showDialog. Subclasses differ only in which base
 * options they fix and which they leave to the caller, so callers choose a variant and then call
 * show.
 */
package com.zalsatia.driverdesign

import android.app.Activity
import com.zalsatia.driverdesign.dialog.AlertDialogs

sealed interface DriverDesign {

    /**
     * Sealed base that holds every dialog option as a private constructor value. Only the nested
     * subclasses can build one, so every dialog comes from the Confirm, ConfirmCancel or Info
     * presets. A null buttonCancel or null callback is passed on unchanged.
     */
    sealed class AlertDialog(
        private val title: String,
        private val message: String,
        private val buttonConfirm: String,
        private val buttonCancel: String? = null,
        private val isSolidConfirm: Boolean = false,
        private val isCancellable: Boolean = true,
        private val isDismissible: Boolean = true,
        private val isTitleIconVisible: Boolean = true,
        private val onConfirmed: (() -> Unit)? = null,
        private val onCancelled: (() -> Unit)? = null,
        private val onDismissed: (() -> Unit)? = null
    ) {
        /**
         * Forwards each stored value by name to AlertDialogs.showDialog together with the given
         * Activity. It returns nothing, and the same instance can be shown again with identical
         * settings.
         */
        fun show(activity: Activity){
            AlertDialogs.showDialog(
                activity = activity,
                title = title,
                message = message,
                buttonConfirm = buttonConfirm,
                buttonCancel = buttonCancel,
                isSolidConfirm = isSolidConfirm,
                isCancellable = isCancellable,
                isDismissible = isDismissible,
                isTitleIconVisible = isTitleIconVisible,
                onConfirmed = onConfirmed,
                onCancelled = onCancelled,
                onDismissed = onDismissed
            )
        }

        /**
         * Single-button variant: buttonCancel is always null. isTitleIconVisible is not passed, so
         * it keeps its default of true. The caller may still make the confirm button solid and
         * supply onCancelled for cancellation that does not come from a button.
         */
        class Confirm(
            title: String,
            message: String,
            buttonConfirm: String,
            isSolidConfirm: Boolean = false,
            isDismissible: Boolean = true,
            isCancellable: Boolean = true,
            onConfirmed: (() -> Unit)? = null,
            onCancelled: (() -> Unit)? = null,
            onDismissed: (() -> Unit)? = null
        ): AlertDialog(
            title = title,
            message = message,
            buttonConfirm = buttonConfirm,
            buttonCancel = null,
            isSolidConfirm = isSolidConfirm,
            isDismissible = isDismissible,
            isCancellable = isCancellable,
            onConfirmed = onConfirmed,
            onCancelled = onCancelled,
            onDismissed = onDismissed
        )

        /**
         * Two-button variant that requires cancel text. isSolidConfirm is fixed to false, and
         * isTitleIconVisible keeps its default of true.
         */
        class ConfirmCancel(
            title: String,
            message: String,
            buttonConfirm: String,
            buttonCancel: String,
            isDismissible: Boolean = true,
            isCancellable: Boolean = true,
            onConfirmed: (() -> Unit)? = null,
            onCancelled: (() -> Unit)? = null,
            onDismissed: (() -> Unit)? = null
        ): AlertDialog(
            title = title,
            message = message,
            buttonConfirm = buttonConfirm,
            buttonCancel = buttonCancel,
            isSolidConfirm = false,
            isDismissible = isDismissible,
            isCancellable = isCancellable,
            onConfirmed = onConfirmed,
            onCancelled = onCancelled,
            onDismissed = onDismissed
        )

        /**
         * Message-only variant: the title icon is hidden and all callbacks are null, so closing it
         * runs no caller code. It does not pass isCancellable or isDismissible, so both keep their
         * default of true.
         */
        class Info(
            title: String,
            message: String,
            buttonConfirm: String
        ): AlertDialog(
            title = title,
            message = message,
            buttonConfirm = buttonConfirm,
            buttonCancel = null,
            isSolidConfirm = false,
            isTitleIconVisible = false,
            onConfirmed = null,
            onCancelled = null,
            onDismissed = null
        )
    }
}
