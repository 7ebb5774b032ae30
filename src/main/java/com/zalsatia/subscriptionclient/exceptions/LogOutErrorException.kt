/*
 * A plain Exception subclass that carries only a message, for log-out errors.
 */
package com.zalsatia.subscriptionclient.exceptions

class LogOutErrorException(msg: String) : Exception(msg)
