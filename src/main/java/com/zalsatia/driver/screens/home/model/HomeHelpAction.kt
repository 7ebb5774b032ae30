/*
 * Sealed HomeAction branch; instances exist only through its own subclasses.
 */
package com.zalsatia.driver.screens.home.model

sealed class HomeHelpAction : HomeAction()
