/*
 * Stores organization slugs and ids as JSON array strings next to the profile fields.
 * saveUserProfile writes all five keys before it updates the flow, and the flow's first value is
 * read from preferences at construction.
 */
package com.zalsatia.userservice.repository

import android.content.Context
import com.zalsatia.usertypes.Organization
import com.zalsatia.usertypes.OrganizationId
import com.zalsatia.usertypes.OrganizationSlug
import com.zalsatia.usertypes.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray

/**
 * Keeps the last fetched profile and the ids and slugs of its organizations in private shared
 * preferences, so they survive a restart, and publishes the profile on userProfileFlow.
 */
class UserProfileRepository(context: Context) {
    private val sharedPreferences = context.getSharedPreferences("com.zalsatia.userservice.user_profile", Context.MODE_PRIVATE)
    /**
     * Must follow sharedPreferences: properties initialise in declaration order, and
     * getUserProfile reads it.
     */
    private val mutableUserProfileFlow = MutableStateFlow(getUserProfile())

    val userProfileFlow: Flow<UserProfile?> = mutableUserProfileFlow

    fun getUserProfile(): UserProfile? {
        // UID alone decides whether a profile exists; a missing surrogate id becomes an empty
        // string, and the email may be null.
        val uid = sharedPreferences.getString(UID, null) ?: return null
        return UserProfile(uid, sharedPreferences.getString(SURROGATE_ID, null).orEmpty(), sharedPreferences.getString(EMAIL, null))
    }

    // Null until a profile has been saved.
    fun getUserOrgSlugs(): List<OrganizationSlug>? = strings(ORG_SLUGS)?.map(::OrganizationSlug)

    /**
     * A saved empty organization list gives an empty list, not null.
     */
    fun getUserOrgIds(): List<OrganizationId>? = strings(ORG_IDS)?.map(::OrganizationId)

    fun saveUserProfile(userProfile: UserProfile, userOrganizations: List<Organization>) {
        // putString with a null email removes the key. apply updates memory at once and writes to
        // disk later, so reads right after the call see the new values.
        sharedPreferences.edit()
            .putString(UID, userProfile.uid)
            .putString(SURROGATE_ID, userProfile.userSurrogateId)
            .putString(EMAIL, userProfile.email)
            .putString(ORG_SLUGS, JSONArray(userOrganizations.map { it.slug.value }).toString())
            .putString(ORG_IDS, JSONArray(userOrganizations.map { it.id.value }).toString())
            .apply()
        mutableUserProfileFlow.value = userProfile
    }

    /**
     * A stored ["a","b"] gives listOf("a", "b"); a missing key gives null.
     */
    private fun strings(key: String): List<String>? =
        sharedPreferences.getString(key, null)?.let(::JSONArray)?.let { array -> List(array.length()) { array.getString(it) } }

    private companion object {
        const val UID = "uid"
        const val SURROGATE_ID = "user_surrogate_id"
        const val EMAIL = "email"
        const val ORG_SLUGS = "organization_slugs"
        const val ORG_IDS = "organization_ids"
    }
}
