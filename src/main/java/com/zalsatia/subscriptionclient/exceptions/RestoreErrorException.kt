/*
 * A plain Exception subclass that carries only a message, for restore errors.
 */
package com.zalsatia.subscriptionclient.exceptions

class RestoreErrorException(msg: String) : Exception(msg)
