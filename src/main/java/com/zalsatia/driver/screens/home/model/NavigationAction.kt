/*
 * Sealed HomeAction branch that the navigation objects and the Uri-carrying class extend.
 */
package com.zalsatia.driver.screens.home.model

sealed class NavigationAction : HomeAction()
