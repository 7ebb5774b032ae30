/*
 * Banner row whose order is two below the header's, so it sorts right after the header.
 */
package com.zalsatia.driver.screens.gallery.model

data object GalleryTopBannerItem : GalleryItem(order = Long.MAX_VALUE - 2)
