/*
 * Sealed base for events an image provider emits, such as frames or failures.
 */
package com.zalsatia.imageclient.model

sealed class ImageProviderEvent
