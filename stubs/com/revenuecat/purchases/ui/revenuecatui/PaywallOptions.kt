// Stand-in for RevenueCat's paywall options (purchases-ui, which no registry here resolves): holds the dismiss
// request and whether the paywall shows its dismiss button.
package com.revenuecat.purchases.ui.revenuecatui

class PaywallOptions private constructor(
    val dismissRequest: () -> Unit,
    val shouldDisplayDismissButton: Boolean,
) {
    class Builder(private val dismissRequest: () -> Unit) {
        private var shouldDisplayDismissButton = false

        fun setShouldDisplayDismissButton(shouldDisplayDismissButton: Boolean) = apply {
            this.shouldDisplayDismissButton = shouldDisplayDismissButton
        }

        fun build() = PaywallOptions(dismissRequest, shouldDisplayDismissButton)
    }
}
