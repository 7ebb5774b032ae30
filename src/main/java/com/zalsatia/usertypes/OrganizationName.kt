/*
 * Wraps a name string, kept apart from id and slug by its type.
 */
package com.zalsatia.usertypes

@JvmInline
value class OrganizationName(val value: String)
