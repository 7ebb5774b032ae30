/*
 * Event reporting an image provider error through the held throwable.
 */
package com.zalsatia.imageclient.model

data class ImageProviderFailed(
    val throwable: Throwable
): ImageProviderEvent()
