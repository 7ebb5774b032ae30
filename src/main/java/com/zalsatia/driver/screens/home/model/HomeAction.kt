/*
 * Root sealed type for the action hierarchy; abstract, so never instantiated directly.
 */
package com.zalsatia.driver.screens.home.model

sealed class HomeAction
