/*
 * Bundles feature-flag reads as eight function values: Boolean, Int, String and Double getters
 * that take a Feature and a fallback default, and async versions that hand the value to a closure
 * instead of returning it.
 */
package com.zalsatia.featureflaggating

import com.zalsatia.featureflaggating.features.Feature

class FeatureFlagGatingClient(
    val isEnabled: (feature: Feature, defaultValue: Boolean) -> Boolean,
    val getValueInt: (feature: Feature, defaultValue: Int) -> Int,
    val getValueString: (feature: Feature, defaultValue: String) -> String,
    val getValueDouble: (feature: Feature, defaultValue: Double) -> Double,
    val isEnabledAsync: (feature: Feature, closure: (Boolean) -> Unit, defaultValue: Boolean) -> Unit,
    val getValueIntAsync: (
        feature: Feature,
        closure: (Int) -> Unit,
        defaultValue: Int
    ) -> Unit,
    val getValueStringAsync: (
        feature: Feature,
        closure: (String) -> Unit,
        defaultValue: String
    ) -> Unit,
    val getValueDoubleAsync: (
        feature: Feature,
        closure: (Double) -> Unit,
        defaultValue: Double
    ) -> Unit
) {
    /**
     * Left empty so extension factories such as live and happyPath have a receiver.
     */
    companion object {}
}
