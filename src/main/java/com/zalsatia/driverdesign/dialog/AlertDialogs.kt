/*
 * Shows an alert dialog over an activity by adding a ComposeView to the window's decor view rather
 * than using a dialog fragment. showDialog builds the host view and hands it the options and
 * callbacks. DialogContent keeps a visibility flag and wraps the callbacks, and AddDialog renders
 * the Material 3 AlertDialog only while that flag is true. Each close path sets the flag to false
 * and calls onDismissed, whose wrapper then disposes the view's composition, and that disposal
 * removes the host view. When isDismissible is false, a button click runs its callback but leaves
 * the dialog and its host view in place.
 */
package com.zalsatia.driverdesign.dialog

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driverdesign.R
import com.zalsatia.driverdesign.res.TEAL_50

/**
 * Holds no state of its own; each showDialog call creates its own host view and flag, so repeated
 * calls attach separate dialogs.
 */
object AlertDialogs {

    /**
     * A null or blank buttonCancel hides the second button and also drops the confirm button's
     * border; null callbacks are simply skipped.
     */
    fun showDialog(
        activity: Activity,
        title: String,
        message: String,
        buttonConfirm: String,
        buttonCancel: String?,
        isSolidConfirm: Boolean,
        isCancellable: Boolean,
        isDismissible: Boolean,
        isTitleIconVisible: Boolean,
        onConfirmed: (() -> Unit)?,
        onCancelled: (() -> Unit)?,
        onDismissed: (() -> Unit)?
    ) {
        ComposeView(activity).also { composeView ->
            val decorViewContainer = activity.window.decorView as ViewGroup
            // setContent only stores the content; composition starts once addView below attaches
            // the view to the window.
            composeView.setContent {
                DialogContent(
                    title,
                    message,
                    buttonConfirm,
                    buttonCancel,
                    isSolidConfirm,
                    isCancellable,
                    isDismissible,
                    isTitleIconVisible,
                    onConfirmed,
                    onCancelled,
                    onDismissed,
                    decorViewContainer,
                    composeView
                )
            }
            // Adding the view to the decor view places the dialog host above the activity's
            // content; only the DisposableEffect in DialogContent removes it again.
            decorViewContainer.addView(composeView)
        }
    }

    @Composable
    private fun DialogContent(
        title: String,
        message: String,
        buttonConfirm: String,
        buttonCancel: String?,
        isSolidConfirm: Boolean,
        isCancellable: Boolean,
        isDismissible: Boolean,
        isTitleIconVisible: Boolean,
        onConfirmed: (() -> Unit)?,
        onCancelled: (() -> Unit)?,
        onDismissed: (() -> Unit)?,
        decorViewContainer: ViewGroup,
        composeView: ComposeView
    ) {
        // Nullable callbacks become non-null lambdas so AddDialog can call them directly. Only the
        // dismiss wrapper adds teardown: it posts disposeComposition, so disposal runs after the
        // current click or dismiss handler has returned.
        AddDialog(
            state = remember {
                // Starts true so the dialog shows on first composition. Any close path sets it to
                // false, which drops the dialog, and the host's composition is then disposed.
                mutableStateOf(true)
            },
            title,
            message,
            buttonConfirm,
            buttonCancel,
            isSolidConfirm,
            isCancellable,
            isDismissible,
            isTitleIconVisible,
            onConfirmed = {
                onConfirmed?.invoke()
            },
            onCancelled = {
                onCancelled?.invoke()
            },
            onDismissed = {
                onDismissed?.invoke()
                composeView.post { composeView.disposeComposition() }
            }
        )
        // onDispose runs when the posted disposeComposition tears down this composition, and it
        // detaches the host view so no empty ComposeView stays on the decor view.
        DisposableEffect(Unit) {
            onDispose {
                decorViewContainer.removeView(composeView)
            }
        }
    }

    @Composable
    fun AddDialog(
        state: MutableState<Boolean>,
        title: String,
        message: String,
        buttonConfirm: String,
        buttonDismiss: String?,
        isSolidConfirm: Boolean,
        isCancellable: Boolean,
        isDismissible: Boolean,
        isTitleIconVisible: Boolean,
        onConfirmed: () -> Unit,
        onCancelled: () -> Unit,
        onDismissed: () -> Unit
    ) {
        // Once false, nothing is emitted. No code here sets the flag back to true, so a closed
        // dialog cannot reappear from the same host.
        if (state.value) {
            // onDismissRequest covers back presses and outside taps. With isCancellable false it
            // does nothing, so only the buttons can close the dialog. Otherwise it hides the
            // dialog, then calls onCancelled and onDismissed in that order. For example, with
            // isCancellable true and isDismissible false, a back press still closes the dialog,
            // because only the buttons check isDismissible.
            AlertDialog(
                onDismissRequest = remember(isCancellable, state, onCancelled, onDismissed) {
                    { if (isCancellable) { state.value = false; onCancelled(); onDismissed() } }
                },
                confirmButton = {
                    TextButton(
                        border = if (!buttonDismiss.isNullOrBlank()) BorderStroke(
                            1.dp,
                            Color.TEAL_50
                        ) else null,
                        colors = ButtonDefaults.textButtonColors(
                                containerColor = Color.TEAL_50,
                            ).takeIf { isSolidConfirm } ?: ButtonDefaults.textButtonColors(),
                        onClick = remember(onConfirmed, isDismissible, state, onDismissed) {
                            { onConfirmed(); if (isDismissible) { state.value = false; onDismissed() } }
                        }
                    ) {
                        // The text turns white on the solid teal fill and teal on the default
                        // transparent fill, so the label stays readable either way.
                        Text(
                            text = buttonConfirm,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.proxima_nova_bold, FontWeight.W700)),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = if (isSolidConfirm) Color.White else Color.TEAL_50
                            )
                        )
                    }
                },
                modifier= Modifier.padding(bottom = 16.dp),
                dismissButton = if (!buttonDismiss.isNullOrBlank()) {
                    {
                        // This button always uses a teal fill with white text, whatever
                        // isSolidConfirm says.
                        TextButton(
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = Color.TEAL_50,
                            ),
                            onClick = remember(onCancelled, isDismissible, state, onDismissed) {
                                {
                                    // onCancelled runs even when the dialog stays open. Closing
                                    // here depends on isDismissible, not on isCancellable as it
                                    // does for the back-press path.
                                    onCancelled();
                                    if (isDismissible) {
                                        state.value = false;
                                        onDismissed();
                                    }
                                }
                            }
                        ) {
                            Text(
                                text = buttonDismiss,
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color.White
                                )
                            )
                        }
                    }
                } else null,
                text = { AlertDialogText(message) },
                title = { AlertDialogTitle(isTitleIconVisible, title) },
                containerColor = Color.White,
            )
        }
    }

    @Composable
    private fun AlertDialogTitle(isTitleIconVisible: Boolean, title: String) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (isTitleIconVisible) {
                // The icon is decorative, so its null contentDescription means accessibility
                // services skip it and read only the title text.
                Icon(Icons.Filled.Info, contentDescription = null, tint = Color.TEAL_50, modifier = Modifier.padding(end = 8.dp))
            }
            Text(text = title, fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.proxima_nova_bold)), color = Color.Black)
        }
    }

    @Composable
    private fun AlertDialogText(message: String) {
        Text(text = message, fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.proxima_nova_regular)), color = Color.Black)
    }
}
