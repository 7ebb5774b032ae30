/*
 * Stateless NavigationAction; Kotlin creates its one instance lazily on first access.
 */
package com.zalsatia.driver.screens.home.model

object NavigateToOnboarding : NavigationAction()
