/*
 * Shows the perks screen from the state a PerksViewModel exposes. Either the EcoPerk learn-more
 * popup or a scrolling column with the EcoPerk card is shown, never both. The composable only
 * reads the model's flags and status, and passes user actions back to the model's event methods as
 * lambdas.
 */
package com.zalsatia.perks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalsatia.driverdesign.ErrorCardComposable
import com.zalsatia.driverdesign.LoadingCardComposable
import com.zalsatia.driverdesign.res.mediumPadding
import com.zalsatia.driverdesign.res.navBarSpacerHeight
import com.zalsatia.ecoperk.EcoPerkCardComposable
import com.zalsatia.ecoperk.EcoPerkLearnMorePopup

/**
 * With no argument, the model comes from viewModel(), so it is the instance held by the nearest
 * ViewModelStoreOwner, not a fresh one on each call.
 */
@Composable
fun PerksScreen(model: PerksViewModel = viewModel()) {
    // The popup replaces the whole Scaffold rather than drawing over it. While it shows, the
    // column leaves composition and its remembered scroll position is lost.
    if (model.showEcoPerkLearnMorePopup) {
        EcoPerkLearnMorePopup({ model.onShowEcoPerkLearnMorePopupEventFinished() })
    } else {
        // The top padding is the larger of the display-cutout and status-bar insets. For example,
        // a 24dp cutout and a 32dp status bar give 32dp, so the content clears whichever reaches
        // further down.
        Scaffold(
            modifier = Modifier.padding(
                top = maxOf(
                    WindowInsets.displayCutout.asPaddingValues().calculateTopPadding(),
                    WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
                )
            ),
            topBar = {},
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ) { paddings ->
            Column(
                modifier = Modifier
                    .padding(paddings)
                    .padding(
                        start = mediumPadding,
                        end = mediumPadding,
                        // Keep the content clear of the navigation bar, with a minimum bottom gap.
                        bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                            .coerceAtLeast(105.dp)
                    )
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // EcoPerk card.
                if (model.ecoPerkEnabled) {
                    when (model.ecoPerkLoadingStatus) {
                        LoadingStatus.LOADING -> LoadingCardComposable()
                        // Only this branch shows live data: the tree count and subscription state.
                        // Its two lambdas route the paywall and learn-more actions back to the
                        // model.
                        LoadingStatus.SUCCESS -> EcoPerkCardComposable(
                            model.treeCount,
                            model.isUserSubscribed,
                            { model.onShowPayWallEvent() },
                            { model.onShowEcoPerkLearnMorePopupEvent() }
                        )

                        LoadingStatus.FAIL -> ErrorCardComposable(stringResource(R.string.ecoperk_error_card_message))
                    }
                }
                // The spacer is drawn even when the EcoPerk card is disabled. It adds
                // navBarSpacerHeight on top of the bottom padding.
                Spacer(modifier = Modifier.height(navBarSpacerHeight))
            }
        }
    }
}
