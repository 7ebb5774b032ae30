package com.zalsatia.featureflaggating.features

import android.util.Log
import com.configcat.ConfigCatClient
import com.configcat.User
import com.zalsatia.usertypes.OrganizationId
import com.zalsatia.usertypes.OrganizationSlug

/**
 * FeatureFlagBasedGate
 *
 * Evaluates feature flags through ConfigCat. Values given in `overriddenFlags` take precedence over
 * the ones from the service.
 */
class FeatureFlagBasedGate constructor(
    apiKey: String,
    private val configCatClient: ConfigCatClient = buildConfigCatClient(apiKey),
    private val overriddenFlags: Map<Feature, Any?>,
    private val appVersionNumber: String,
    private val userSurrogateId: String?,
    private val userCountryCode: String?,
    private val isAutomotive: Boolean,
    userOrgSlugs: List<OrganizationSlug>,
    userOrgIds: List<OrganizationId>,

) {

/** ConfigCat user the flags are evaluated for. */
    var configCatUser: User

    init {
        // Without a surrogate id the user is built with a null identifier and carries no
        // organization attributes. Rules targeting orgSlugs or orgIds cannot match it.
        configCatUser = when (userSurrogateId) {
            null -> {
                User.newBuilder()
                    .custom(
                        mapOf(
                            "appVersionNumber" to appVersionNumber,
                            "is_aaos" to isAutomotive
                        )
                    )
                    .country(userCountryCode)
                    .build(null)
            }

            else -> {
                // Lists are comma-joined, so slugs "a" and "b" become "a,b". An empty list becomes
                // an empty string.
                val organizationSlugsString = userOrgSlugs.joinToString(",") { it.value }
                val organizationIdsString = userOrgIds.joinToString(",") { it.value }
                User.newBuilder()
                    .custom(
                        mapOf(
                            "appVersionNumber" to appVersionNumber,
                            "orgSlugs" to organizationSlugsString,
                            "orgIds" to organizationIdsString,
                            "is_aaos" to isAutomotive,
                        )
                    )
                    .country(userCountryCode)
                    .build(userSurrogateId)
            }
        }
    }

    /**
     * Is enabled
     *
     * Returns a Boolean indicating whether the supplied [Feature] is enabled.
     *
     * @param feature A `Feature` for which to evaluate `isEnabled`.
     * @param defaultValue A `Bool` indicating the default value to return if the service request fails.
     * @return A `Bool` indicating whether the supplied feature is enabled.
     */
    fun isEnabled(
        feature: Feature,
        defaultValue: Boolean = false
    ): Boolean {
        // containsKey, not a null check, decides precedence. Any overridden key, even one with a
        // wrong-typed value, never reaches ConfigCat.
        if (overriddenFlags.containsKey(feature)) {
            // The boxed java.lang.Boolean class is the type read here.
            return getOverriddenValue(
                feature,
                Boolean::class.javaObjectType as Class<Boolean?>,
                defaultValue
            ) ?: defaultValue
        }
        val flagValue = runCatching {
            // The Java getter may return null; the elvis keeps the result non-null.
            configCatClient.getValue(
                Boolean::class.javaObjectType,
                feature.featureName,
                configCatUser,
                defaultValue
            ) ?: defaultValue
        }
        flagValue.exceptionOrNull()?.let {
            Log.e("FeatureFlagBasedGate", "Error retrieving ${feature.featureName}", it)
        }
        return flagValue.getOrDefault(defaultValue)
    }

    /**
     * @param feature A [Feature] for which to evaluate `isEnabled`.
     * @param callback A `(Bool) -> Unit` completion handler that returns a `Bool` indicating whether
     * the supplied feature is enabled.
     * @param defaultValue A `Bool` indicating the default value to return if the service request fails.
     */
    fun isEnabledAsync(
        feature: Feature,
        callback: (Boolean) -> Unit,
        defaultValue: Boolean = false
    ) {
        if (overriddenFlags.containsKey(feature)) {
            callback(
                getOverriddenValue(
                    feature,
                    Boolean::class.javaObjectType as Class<Boolean?>,
                    defaultValue
                ) ?: defaultValue
            )
            return
        }
        // Both getValueAsync and thenAccept are inside runCatching, so a throw from either falls
        // back to the default.
        val flag = runCatching {
            configCatClient
                .getValueAsync(
                    Boolean::class.javaObjectType,
                    feature.featureName,
                    configCatUser,
                    defaultValue
                )
                .thenAccept { callback(it) }
        }
        flag.exceptionOrNull()?.let {
            Log.e("FeatureFlagBasedGate", "Error retrieving ${feature.featureName}", it)
        }
        // Only an exception thrown while starting the request lands here. In that case thenAccept
        // was never attached, so the callback runs exactly once, with the default.
        if (flag.isFailure) {
            callback(defaultValue)
        }
    }

    /**
     * @param classOfT Class of `T`
     * @param feature Feature to retrieve the value.
     * @param defaultValue Default value to return when the request fails.
     * @return Value of [feature].
     */
    fun <T> getValue(
        classOfT: Class<T>,
        feature: Feature,
        defaultValue: T
    ): T {
        if (overriddenFlags.containsKey(feature)) {
            return getOverriddenValue(
                feature,
                classOfT,
                defaultValue
            )
        }
        val value = runCatching {
            configCatClient
                .getValue(classOfT, feature.featureName, configCatUser, defaultValue)
                ?: defaultValue
        }
        value.exceptionOrNull()?.let {
            Log.e("FeatureFlagBasedGate", "Error retrieving ${feature.featureName}", it)
        }
        return value.getOrDefault(defaultValue)
    }

    /** @suppress Gets the value of the [feature] if it's overridden. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> getOverriddenValue(
        feature: Feature,
        classOfT: Class<T>,
        defaultValue: T
    ): T {
        val overriddenValue = runCatching {
            // A primitive class (Int::class.java) is read as its boxed class. Class.cast throws
            // ClassCastException on a type mismatch, which is logged and turned into defaultValue.
            // For example, a String override read as Boolean yields the default. A null override
            // passes the cast and comes back as null.
            (classOfT as Class<Any>).kotlin.javaObjectType.cast(overriddenFlags[feature]) as T
        }
        overriddenValue.exceptionOrNull()?.let {
            Log.e("FeatureFlagBasedGate", "Error retrieving ${feature.featureName}", it)
        }
        return overriddenValue.getOrDefault(defaultValue)
    }

    /**
     * @param classOfT Class of `T`
     * @param feature Feature to retrieve the value.
     * @param callback Action callback to execute on the retrieved value.
     * @param defaultValue Default value to be used when the request fails.
     */
    fun <T> getValueAsync(
        classOfT: Class<T>,
        feature: Feature,
        callback: (T) -> Unit,
        defaultValue: T
    ) {
        if (overriddenFlags.containsKey(feature)) {
            callback(
                getOverriddenValue(
                    feature,
                    classOfT,
                    defaultValue
                )
            )
            return
        }
        val flag = runCatching {
            configCatClient
                .getValueAsync(classOfT, feature.featureName, configCatUser, defaultValue)
                .thenAccept { callback(it) }
        }
        flag.exceptionOrNull()?.let {
            Log.e("FeatureFlagBasedGate", "Error retrieving ${feature.featureName}", it)
        }
        // Same rule as isEnabledAsync: a synchronous failure means no thenAccept, so the default
        // is delivered here instead.
        if (flag.isFailure) {
            callback(defaultValue)
        }
    }

    companion object {
        /**
         * This runs only when no client is passed to the constructor, because the default argument
         * is evaluated lazily.
         */
        fun buildConfigCatClient(apiKey: String): ConfigCatClient {
            return ConfigCatClient.get(apiKey)
        }
    }
}
