/*
 * Data-free PermissionAction singleton; every reference shares one instance.
 */
package com.zalsatia.driver.screens.home.model

object CheckAllDriveRecordingPermissions : PermissionAction()
