/*
 * Builds a client backed by a single FeatureFlagBasedGate made from the key, override map and user
 * context. It then wraps that gate in eight lambdas. All of them capture the same gate instance,
 * so every read through the returned client shares its state. The typed getters reach the gate's
 * generic getValue or getValueAsync by passing a Java class token.
 */
package com.zalsatia.featureflaggating

import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.featureflaggating.features.FeatureFlagBasedGate
import com.zalsatia.usertypes.OrganizationId
import com.zalsatia.usertypes.OrganizationSlug

/**
 * Nothing is checked here: every argument goes to the gate unchanged, including a null surrogate
 * id or country code and empty org lists.
 */
fun FeatureFlagGatingClient.Companion.live(
    apiKey: String,
    overriddenFlags: Map<Feature, Any?>,
    appVersionNumber: String,
    userSurrogateId: String?,
    userCountryCode: String?,
    isAutomotive: Boolean,
    userOrgSlugs: List<OrganizationSlug>,
    userOrgIds: List<OrganizationId>
): FeatureFlagGatingClient {
    // The gate's second constructor parameter keeps its default value.
    val gate = FeatureFlagBasedGate(
        apiKey,
        overriddenFlags = overriddenFlags,
        appVersionNumber = appVersionNumber,
        userSurrogateId = userSurrogateId,
        userCountryCode = userCountryCode,
        isAutomotive = isAutomotive,
        userOrgSlugs = userOrgSlugs,
        userOrgIds = userOrgIds
    )

    // Int::class.java and Double::class.java are the primitive int and double classes. Each async
    // lambda keeps its (feature, closure, default) argument order when forwarding.
    return FeatureFlagGatingClient(
        isEnabled = { feature, defaultValue ->
            gate.isEnabled(feature, defaultValue)
        },
        getValueInt = { feature, defaultValue ->
            gate.getValue(Int::class.java, feature, defaultValue)
        },
        getValueString = { feature, defaultValue ->
            gate.getValue(String::class.java, feature, defaultValue)
        },
        getValueDouble = { feature, defaultValue ->
            gate.getValue(Double::class.java, feature, defaultValue)
        },
        isEnabledAsync = { feature, closure, defaultValue ->
            gate.isEnabledAsync(feature, closure, defaultValue)
        },
        getValueIntAsync = { feature, closure, defaultValue ->
            gate.getValueAsync(Int::class.java, feature, closure, defaultValue)
        },
        getValueStringAsync = { feature, closure, defaultValue ->
            gate.getValueAsync(String::class.java, feature, closure, defaultValue)
        },
        getValueDoubleAsync = { feature, closure, defaultValue ->
            gate.getValueAsync(Double::class.java, feature, closure, defaultValue)
        }
    )
}
