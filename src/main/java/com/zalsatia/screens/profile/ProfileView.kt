/*
 * Builds the profile screen as a pull-to-refresh list whose rows follow the view model's section
 * list, turning each section into an account card, a score card, a stats view, a link button or a
 * log-out button. The view model's state flows are collected as Compose state, so a new value
 * recomposes the rows that read it. The only call back into the view model is reload when the user
 * pulls down, and isRefreshing drives the refresh indicator. Every navigation action is passed up
 * to the caller through the lambda parameters.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.zalsatia.driverdesign.res.ThemeClient
import com.zalsatia.driverdesign.res.mediumPadding
import com.zalsatia.screens.profile.driverscore.DriverScoreCardView

/**
 * Opts in because TopAppBar and PullToRefreshBox are experimental Material 3 APIs. Each on* lambda
 * is passed straight to a click handler, so it runs on each tap with no arguments, and the caller
 * decides where it leads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileView(
    modifier: Modifier = Modifier,
    viewModel: ProfileViewModel,
    theme: ThemeClient,
    onCreateAccount: () -> Unit,
    onLogIn: () -> Unit,
    onLogout: () -> Unit,
    onSettings: () -> Unit,
    onGoToDriverCloud: () -> Unit,
    onManageSubscription: () -> Unit,
    onLearnMoreSubscription: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onDashMount: () -> Unit,
) {
    // The `by` delegates read the latest collected value, so reading a value inside a row makes
    // that row recompose when its flow emits. Collection lasts only while ProfileView is in
    // composition.
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val drivingStats by viewModel.drivingStats.collectAsState()
    val currentEmail by viewModel.currentEmail.collectAsState()
    val isUserSubscribed by viewModel.isUserSubscribed.collectAsState()
    val listOfItems by viewModel.listOfItems.collectAsState()
    // Both insets are top paddings in dp, read from the current window and compared below. For
    // example, a 32.dp cutout and a 24.dp status bar give 32.dp of top padding.
    val displayCutout = WindowInsets.displayCutout.asPaddingValues().calculateTopPadding()
    val statusBar = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Scaffold(
        // Keep content below whichever is taller: the display cutout or the status bar
        modifier = modifier.padding(top = maxOf(displayCutout, statusBar)),
        topBar = {
            TopAppBar(
                title = {
                    Text(text = stringResource(R.string.profile_title))
                },
                actions = {
                    IconButton(onClick = onSettings) {
                        // A null contentDescription gives the settings button no spoken label for
                        // accessibility services.
                        Icon(
                            imageVector = Icons.Default.Settings,
                            contentDescription = null,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                ),
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        ) { paddings ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            modifier = Modifier
                .padding(paddings)
                .padding(start = mediumPadding, end = mediumPadding),
            onRefresh = { viewModel.reload() },
        ) {
            // Items are spaced 18.dp apart. Horizontal padding comes from the enclosing
            // PullToRefreshBox modifier, not from each row.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                // Rows follow the order and count of listOfItems exactly, so a repeated section is
                // drawn twice and an empty list draws nothing. No key is given, so items are
                // identified by their position.
                items(listOfItems) { section ->
                    when (section) {
                        // Holds two independent parts: the login state above the divider and the
                        // subscription state below it.
                        ProfileViewModel.Section.ACCOUNT_CARD -> {
                            Card(
                                shape = RoundedCornerShape(15.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = theme.cardBackgroundColor()
                                ),
                                content = {
                                    Column(
                                        modifier = Modifier
                                            .padding(horizontal = 18.dp)
                                            .padding(top = 18.dp, bottom = 2.dp),
                                    ) {
                                        // Copies the delegated state into a local val so the null
                                        // check smart-casts it. A delegated property cannot be
                                        // smart-cast, so passing currentEmail directly would not
                                        // compile.
                                        val currentEmailValue = currentEmail
                                        if (currentEmailValue != null) {
                                            // A non-null email means the user is signed in, which
                                            // shows the account view with the link to the driver
                                            // cloud.
                                            AccountAndOpenDriverCloudView(
                                                theme = theme,
                                                email = currentEmailValue,
                                                onGoToDriverCloud = onGoToDriverCloud,
                                            )
                                        } else {
                                            // Without an email, the create-account and log-in
                                            // prompts are shown. isUserSubscribed is passed in
                                            // because the subscription state can be true even when
                                            // no email is present.
                                            CreateAccountView(
                                                theme = theme,
                                                isSubscribed = isUserSubscribed,
                                                onCreateAccount = onCreateAccount,
                                                onLogIn = onLogIn,
                                            )
                                        }
                                        // Always drawn, whichever login or subscription branch is
                                        // taken.
                                        HorizontalDivider(
                                            modifier = Modifier.padding(
                                                horizontal = 12.dp,
                                                vertical = 18.dp
                                            )
                                        )
                                        // Depends only on the subscription flag, not on the email.
                                        // A subscribed user who is not logged in therefore sees
                                        // the create-account prompt together with the
                                        // manage-subscription view.
                                        if (isUserSubscribed) {
                                            SubscribedToPremiumView(
                                                theme = theme,
                                                onManageAccount = onManageSubscription,
                                            )
                                        } else {
                                            SubscribeToPremiumView(
                                                theme = theme,
                                                onLearnMoreTapped = onLearnMoreSubscription,
                                            )
                                        }
                                    }
                                },
                            )
                        }

                        ProfileViewModel.Section.DRIVER_SCORE -> {
                            // Divides by 100 to get a progress fraction: a score of 85 gives 0.85,
                            // and missing stats give 0. Nothing clamps the result, so a score of
                            // 120 would pass 1.2.
                            val score = (drivingStats?.driverScore ?: 0f) / 100f
                            DriverScoreCardView(
                                theme = theme,
                                progress = score,
                            )
                        }

                        ProfileViewModel.Section.DRIVER_STATS -> {
                            // Missing stats fall back to zero trips, zero seconds and zero meters,
                            // so this section still renders before any stats have loaded.
                            UserStatsView(
                                theme = theme,
                                count = drivingStats?.tripCount ?: 0,
                                hours = convertSecondsToHours(
                                    drivingStats?.timeDrivenInSeconds ?: 0f
                                ),
                                distance = formatDistanceByLocale(
                                    drivingStats?.distanceDrivenInMeters ?: 0f
                                )
                            )
                        }

                        // Shows a plain call-to-action row whose tap is handed to onPrivacyPolicy.
                        ProfileViewModel.Section.PRIVACY_LINK -> {
                            CallToActionButton(
                                buttonText = stringResource(R.string.profile_privacy_policy_description),
                                onClickHandler = onPrivacyPolicy,
                            )
                        }

                        // Same button layout as the privacy row, with its tap handed to
                        // onDashMount.
                        ProfileViewModel.Section.DASHMOUNT_LINK -> {
                            CallToActionButton(
                                buttonText = stringResource(R.string.profile_dash_mount_prompt),
                                onClickHandler = onDashMount,
                            )
                        }

                        // Flat, full-width button with 18.dp of extra top margin on top of the
                        // list spacing. The label uses AutoSizeText with a single line so a long
                        // translation of the text can still fit the width.
                        ProfileViewModel.Section.LOGOUT -> {
                            Button(
                                modifier = Modifier
                                    .padding(top = 18.dp)
                                    .fillMaxWidth(),
                                onClick = onLogout,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = theme.cardBackgroundColor()
                                ),
                                shape = RoundedCornerShape(8.dp),
                                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                                content = {
                                    AutoSizeText(
                                        stringResource(R.string.log_out),
                                        maxLines = 1,
                                        style = MaterialTheme.typography.bodyMedium,
                                        textAlign = TextAlign.Center,
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
