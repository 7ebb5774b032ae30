/*
 * A plain Exception subclass that carries only a message, for customer info errors.
 */
package com.zalsatia.subscriptionclient.exceptions

class CustomerInfoException(msg: String) : Exception(msg)
