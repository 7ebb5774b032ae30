/*
 * Single-instance NavigationAction with no fields to carry or compare.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToRepairPal : NavigationAction()
