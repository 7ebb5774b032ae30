/*
 * Sealed HomeAction branch; subclasses must stay in this package and module.
 */
package com.zalsatia.driver.screens.home.model

sealed class CameraAction : HomeAction()
