/*
 * An Exception subclass that takes only a message and no cause.
 */
package com.zalsatia.usertypes

class InvalidTokenException(message: String): Exception(message)
