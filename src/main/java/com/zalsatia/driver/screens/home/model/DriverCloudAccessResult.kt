/*
 * Sealed result root, outside HomeAction, for the denied and Uri-carrying variants.
 */
package com.zalsatia.driver.screens.home.model

sealed class DriverCloudAccessResult
