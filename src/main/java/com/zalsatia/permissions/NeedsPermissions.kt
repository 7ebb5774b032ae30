/*
 * Contract for a component that names its required permissions, checks them and supplies rationale
 * text.
 */
package com.zalsatia.permissions

import android.content.Context

interface NeedsPermissions {
    fun getPermissionsRequested(): Set<String>
    fun isPermitted(): Boolean
    fun getPermissionRationaleMessage(context: Context): String
}
