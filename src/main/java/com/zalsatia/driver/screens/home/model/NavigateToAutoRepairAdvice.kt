/*
 * NavigationAction singleton with no payload; one shared instance everywhere.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToAutoRepairAdvice : NavigationAction()
