/*
 * Checks two parts of the design library under a Compose test rule. The error card must show a
 * heading from resources above the given message, and the alert dialogs must run their callbacks
 * and then close or stay open as configured. The dialogs are not composed through setContent; they
 * are shown on the rule's activity from the UI thread, and the node finders still reach them.
 */
package com.zalsatia.driverdesign

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DriverDesignTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun errorCardShowsTheHeadingAndTheMessage() {
        rule.setContent { ErrorCardComposable("Could not load") }
        rule.onNodeWithText(rule.activity.getString(R.string.loading_error)).assertExists()
        rule.onNodeWithText("Could not load").assertExists()
    }

    @Test
    fun confirmCancelDialogRunsTheCallbacksAndCloses() {
        val calls = mutableListOf<String>()
        // Empty content is set before the dialog is shown, so the dialog is the only UI the
        // finders can match.
        rule.setContent {}
        rule.runOnUiThread {
            DriverDesign.AlertDialog.ConfirmCancel(
                title = "Title",
                message = "Message",
                buttonConfirm = "Yes",
                buttonCancel = "No",
                onConfirmed = { calls += "confirmed" },
                onCancelled = { calls += "cancelled" },
                onDismissed = { calls += "dismissed" },
            ).show(rule.activity)
        }
        rule.onNodeWithText("Message").assertExists()
        rule.onNodeWithText("No").performClick()
        rule.onNodeWithText("Title").assertDoesNotExist()
        // Tapping the cancel button calls onCancelled first and then onDismissed, each once.
        assertEquals(listOf("cancelled", "dismissed"), calls)
        // Closing the dialog must leave no ComposeView among the children of the window's decor
        // view.
        assertTrue((rule.activity.window.decorView as ViewGroup).children.none { it is ComposeView })
    }

    @Test
    fun confirmDialogThatIsNotDismissibleStaysOpen() {
        var confirmed = 0
        rule.setContent {}
        rule.runOnUiThread {
            DriverDesign.AlertDialog.Confirm(
                title = "Title",
                message = "Message",
                buttonConfirm = "Yes",
                isDismissible = false,
                onConfirmed = { confirmed++ },
            ).show(rule.activity)
        }
        // With isDismissible false, confirming runs onConfirmed once, yet the dialog's message is
        // still shown afterwards.
        rule.onNodeWithText("Yes").performClick()
        rule.onNodeWithText("Message").assertExists()
        assertEquals(1, confirmed)
    }
}
