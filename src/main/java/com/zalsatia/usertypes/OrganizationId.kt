/*
 * Wraps an id string so that a slug or name can't be passed in its place.
 */
package com.zalsatia.usertypes

@JvmInline
value class OrganizationId(val value: String)
