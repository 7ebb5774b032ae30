/*
 * Pairs a numeric SDK version with a string manifest version.
 */
package com.zalsatia.manifestpersistence.model

data class Metadata(val sdkVersion: Long, val manifestVersion: String)
