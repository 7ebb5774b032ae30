/*
 * Turns raw seconds and meters into display strings with two decimal places. The distance path
 * asks ICU for the locale's measurement system and then picks miles or kilometers.
 */
package com.zalsatia.screens.profile

import android.icu.util.LocaleData
import android.icu.util.ULocale
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Locale

/**
 * Example: 5400 seconds gives 1.5 hours, printed as "1.50" when the default locale uses a dot as
 * decimal separator.
 */
fun convertSecondsToHours(seconds: Float): String {
    val hours = seconds / 3600.0f
    return String.format(Locale.getDefault(), "%.2f", hours)
}

/**
 * This is marked composable because the miles branch reads a string resource, so it can only be
 * called during composition.
 */
@Composable
fun formatDistanceByLocale(
    meters: Float,
    locale: Locale = Locale.getDefault()
): FormattedDistance {
    val icuLocale = ULocale.forLocale(locale)
    // Only the US system leads to miles; every other measurement system falls through to
    // kilometers.
    return when (LocaleData.getMeasurementSystem(icuLocale)) {
        LocaleData.MeasurementSystem.US
        -> {
            // 1 mile = 1609.34 meters
            val miles = meters / 1609.34
            FormattedDistance(
                unit = stringResource(id = R.string.profile_driverstats_miles),
                distance = String.format(locale, "%.2f", miles)
            )
        }
        else -> {
            // 1 km = 1000 meters
            val kilometers = meters / 1000
            // Example: 2500 meters gives "2.50". The unit is fixed text here rather than a
            // resource.
            FormattedDistance(unit = "km", String.format(locale, "%.2f", kilometers))
        }
    }
}
