/*
 * Carries one converted frame as an image provider event.
 */
package com.zalsatia.imageclient.model

data class ImageEvent(
    val image: YuvImage,
): ImageProviderEvent()
