/*
 * Formats a distance in meters as a two-decimal string in miles or kilometers, chosen by the
 * default locale's measurement system.
 */
@file:JvmName("FormattingUtilsKt")

package com.zalsatia.driver.utilities

import android.icu.util.LocaleData
import android.icu.util.ULocale

import java.util.Locale

fun formatDistanceByLocale(meters: Float): String {
    val measurementSystem = LocaleData.getMeasurementSystem(ULocale.forLocale(Locale.getDefault()))

    return if (measurementSystem == LocaleData.MeasurementSystem.US) {
        val miles = meters / Constants.METERS_TO_MILES_CONVERSION_FACTOR
        String.format("%.2f mi", miles)
    } else {
        // This is Float division, so 1500 meters gives 1.5 and prints with two decimals.
        val km = meters / 1000
        String.format("%.2f km", km)
    }
}
