/*
 * Formats a YuvImage as itself unchanged; converting back always throws IllegalAccessException.
 */
package com.zalsatia.datapersistenceclient

import com.zalsatia.datapersistenceclient.model.YuvImage

public fun Formatting.Companion.avif(): Formatting<YuvImage, YuvImage> =
  Formatting(toFormat = { it }, fromFormat = { throw IllegalAccessException("not implemented") })
