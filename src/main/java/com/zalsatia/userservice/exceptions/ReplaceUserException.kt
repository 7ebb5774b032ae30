package com.zalsatia.userservice.exceptions

/**
 * Thrown by login, loginWithEmail and logout; carries only the message of the failure it replaces.
 */
class ReplaceUserException(message: String?) : Exception(message)
