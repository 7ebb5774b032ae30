/*
 * NavigationAction singleton; holding no data, it needs no constructor arguments.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToMoreInfo : NavigationAction()
