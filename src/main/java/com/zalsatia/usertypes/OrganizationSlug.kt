/*
 * Wraps a slug string, kept apart from id and name by its type.
 */
package com.zalsatia.usertypes

@JvmInline
value class OrganizationSlug(val value: String)
