/*
 * Footer row with the lowest possible order, so the descending sort puts it last.
 */
package com.zalsatia.driver.screens.gallery.model

data object GalleryFooterItem : GalleryItem(order = Long.MIN_VALUE)
