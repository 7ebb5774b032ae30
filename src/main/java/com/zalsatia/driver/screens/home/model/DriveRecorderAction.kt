/*
 * Sealed HomeAction subtype that cannot be extended outside this package and module.
 */
package com.zalsatia.driver.screens.home.model

sealed class DriveRecorderAction : HomeAction()
