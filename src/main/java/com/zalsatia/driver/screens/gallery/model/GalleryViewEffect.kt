/*
 * Common base type for the gallery's one-off effects, such as navigation or sharing.
 */
package com.zalsatia.driver.screens.gallery.model

sealed class GalleryViewEffect
