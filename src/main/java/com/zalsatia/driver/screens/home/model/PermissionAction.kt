/*
 * Sealed HomeAction branch, extended here by CheckAllDriveRecordingPermissions.
 */
package com.zalsatia.driver.screens.home.model

sealed class PermissionAction : HomeAction()
