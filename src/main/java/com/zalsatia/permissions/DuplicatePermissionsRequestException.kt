/*
 * Thrown when a permission set is requested again while an earlier request for it is pending.
 */
package com.zalsatia.permissions

class DuplicatePermissionsRequestException(neededPermissions: Set<String>) : Exception(neededPermissions.toString()) {
}
