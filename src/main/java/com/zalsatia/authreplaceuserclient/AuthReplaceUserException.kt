/*
 * Error thrown inside live() when a refresh is rejected before any token is returned.
 */
package com.zalsatia.authreplaceuserclient

class AuthReplaceUserException(message: String): Exception(message)
