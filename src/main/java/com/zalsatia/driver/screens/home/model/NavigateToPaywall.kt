/*
 * Data object, so toString prints its plain name instead of a hash.
 */
package com.zalsatia.driver.screens.home.model

data object NavigateToPaywall : NavigationAction()
