/*
 * Contract for checks that accept or reject a drive by its id.
 */
package com.zalsatia.drivedataservice.rules

interface ValidationRule {
    suspend fun isValid(driveSurrogateId: String): Boolean
}
