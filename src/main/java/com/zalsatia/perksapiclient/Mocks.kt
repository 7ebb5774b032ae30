/*
 * Gives a client whose roadside lookup returns an empty string without network access.
 */
package com.zalsatia.perksapiclient

public fun PerksApiClient.Companion.disabled(): PerksApiClient = PerksApiClient { "" }
