// Stand-in for RevenueCat's Paywall composable (purchases-ui, which no registry here resolves). Billing is not
// available here, so this plain paywall offers nothing to buy: it names the premium offer, says no purchase is
// available, and can be dismissed.
package com.revenuecat.purchases.ui.revenuecatui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Paywall(options: PaywallOptions) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Premium", style = MaterialTheme.typography.headlineMedium)
            Text("No purchase is available here.")
            if (options.shouldDisplayDismissButton) {
                Button(onClick = options.dismissRequest) { Text("Close") }
            }
        }
    }
}
