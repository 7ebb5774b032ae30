/*
 * Provides string helpers for spacing out camel case and wrapping manifest JSON.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.types.ManifestJson

/**
 * For example, "powertrainEvents" becomes "powertrain events".
 */
fun String.camelToSpaces() = replace(Regex("(?<=[a-zA-Z])[A-Z]")) { " ${it.value}" }.lowercase()

internal fun String.toManifestJson() = ManifestJson(this)
