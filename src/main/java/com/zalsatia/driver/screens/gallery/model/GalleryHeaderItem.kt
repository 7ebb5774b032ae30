/*
 * Header row with the highest possible order, so the descending sort puts it first.
 */
package com.zalsatia.driver.screens.gallery.model

data object GalleryHeaderItem : GalleryItem(order = Long.MAX_VALUE)
