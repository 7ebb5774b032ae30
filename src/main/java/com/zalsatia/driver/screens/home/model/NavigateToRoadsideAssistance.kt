/*
 * NavigationAction object; its default equality is identity of the one instance.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToRoadsideAssistance : NavigationAction()
