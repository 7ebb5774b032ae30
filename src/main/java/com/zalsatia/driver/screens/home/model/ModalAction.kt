/*
 * Sealed HomeAction branch, abstract and closed to other packages and modules.
 */
package com.zalsatia.driver.screens.home.model

sealed class ModalAction : HomeAction()
