/*
 * Payload-free NavigationAction singleton, matched in when branches by object identity.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToTurnSignalApp : NavigationAction()
