/*
 * Holds a distance already formatted as text, together with its unit label.
 */
package com.zalsatia.screens.profile

data class FormattedDistance(
    val unit: String,
    val distance: String
)
