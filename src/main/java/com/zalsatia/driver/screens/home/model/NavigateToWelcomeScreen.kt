/*
 * NavigationAction singleton; as a plain object, its toString includes a hash code.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToWelcomeScreen : NavigationAction()
