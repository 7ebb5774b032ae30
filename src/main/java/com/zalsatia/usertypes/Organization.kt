/*
 * A data class that compares by id, slug and name, each with its own wrapper type.
 */
package com.zalsatia.usertypes

data class Organization(
    val id: OrganizationId,
    val slug: OrganizationSlug,
    val name: OrganizationName,
)
