/*
 * NavigationAction carrying a target Uri; two instances are equal when their Uris match.
 */
package com.zalsatia.driver.screens.home.model

import android.net.Uri

data class NavigateToDriverCloud(val uri: Uri) : NavigationAction()
