/*
 * Supplies a stub client where isEnabled returns true for every feature, whatever default is
 * passed.
 */
package com.zalsatia.featureflaggating

/**
 * Every other getter, sync or async, throws NotImplementedError, so callers of this stub can only
 * read Boolean flags synchronously.
 */
fun FeatureFlagGatingClient.Companion.happyPath(): FeatureFlagGatingClient {
    return FeatureFlagGatingClient(
        isEnabled = { _, _ -> true },
        getValueInt = { _, _ -> throw NotImplementedError() },
        getValueString = { _, _ -> throw NotImplementedError() },
        getValueDouble = { _, _ -> throw NotImplementedError() },
        isEnabledAsync = { _, _, _ -> throw NotImplementedError() },
        getValueIntAsync = { _, _, _ -> throw NotImplementedError() },
        getValueStringAsync = { _, _, _ -> throw NotImplementedError() },
        getValueDoubleAsync = { _, _, _ -> throw NotImplementedError() }
    )
}
