/*
 * Sealed HomeAction branch; when expressions over it can check subclasses exhaustively.
 */
package com.zalsatia.driver.screens.home.model

sealed class DomainAction : HomeAction()
