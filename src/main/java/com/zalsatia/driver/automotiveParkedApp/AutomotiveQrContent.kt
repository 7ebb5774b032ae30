package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalsatia.driver.current

/**
 * Composes the parked QR destination.
 *
 * Pulls the action enum from the back-stack argument, picks the right
 * URL / title / description string per branch, and renders [AutomotiveQrView].
 */
internal class AutomotiveQrContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Read the QR action argument from the back-stack entry.
        val qrActionString = backStackEntry.arguments?.getString("action") ?: ""
        // A missing "action" argument reaches parsing as an empty string.
        val qrAction = QrAction.fromString(qrActionString)

        // Pops back to the previous destination.
        val backButtonAction: () -> Unit = { navController.popBackStack() }

        // Resolving qrData, qrTitle and qrDescription based on the qrAction.
        val qrData = when (qrAction) {
            // Only these three actions produce data; any other action falls through to an empty
            // string.
            QrAction.CREATE_ACCOUNT -> current.constants.network().createAccountUrl().toString()
            QrAction.TERMS_AND_CONDITIONS -> current.constants.network().termsAndConditionsUrl().toString()
            QrAction.PRIVACY_POLICY -> current.constants.network().privacyPolicyUrl().toString()
            else -> ""
        }
        // Titles and descriptions are resolved with stringResource inside composition, so they
        // follow the current locale.
        val qrTitle = when (qrAction) {
            QrAction.CREATE_ACCOUNT -> stringResource(com.zalsatia.driver.R.string.create_account_qr_title)
            QrAction.TERMS_AND_CONDITIONS -> stringResource(com.zalsatia.driver.R.string.terms_and_conditions)
            QrAction.PRIVACY_POLICY -> stringResource(com.zalsatia.driver.R.string.title_privacy_policy)
            else -> ""
        }
        // The three lookups must cover the same actions, otherwise the view could show a QR code
        // without matching text.
        val qrDescription = when (qrAction) {
            QrAction.CREATE_ACCOUNT -> stringResource(
                com.zalsatia.driver.R.string.create_account_qr_description,
            )
            QrAction.TERMS_AND_CONDITIONS -> stringResource(
                com.zalsatia.driver.R.string.terms_and_conditions_qr_description,
            )
            QrAction.PRIVACY_POLICY -> stringResource(
                com.zalsatia.driver.R.string.privacy_policy_qr_description,
            )
            else -> ""
        }
        AutomotiveQrView(
            onBackClick = backButtonAction,
            qrData = qrData,
            title = qrTitle,
            description = qrDescription,
        )
    }
}
