/*
 * DomainAction singleton carrying no data; every reference is the same instance.
 */
package com.zalsatia.driver.screens.home.model

object PauseScreenSaver : DomainAction()
