/*
 * Shows a full-screen dialog that hosts the Compose paywall. onCreate sets a fullscreen theme
 * before the dialog is built, and onCreateView returns a ComposeView that draws the paywall.
 * onStart then stretches the window, because the dialog's window only exists after creation.
 */
package com.zalsatia.driverpremiumfeature.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.revenuecat.purchases.ui.revenuecatui.Paywall
import com.revenuecat.purchases.ui.revenuecatui.PaywallOptions

class RevenueCatPaywallFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            Paywall(
                PaywallOptions.Builder {
                    // The paywall's dismiss request closes the dialog. When the fragment has no
                    // dialog, this does nothing.
                    dialog?.dismiss()
                }
                    .setShouldDisplayDismissButton(true)
                    .build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it goes here rather than in
        // onStart.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
