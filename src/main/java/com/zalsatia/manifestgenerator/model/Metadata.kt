/*
 * Pairs a numeric SDK version with a manifest version kept as text.
 */
package com.zalsatia.manifestgenerator.model

data class Metadata(
    val sdkVersion: Long,
    val manifestVersion: String,
)
