/*
 * Payload-free NavigationAction object; compared by its single shared instance.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToLogin : NavigationAction()
