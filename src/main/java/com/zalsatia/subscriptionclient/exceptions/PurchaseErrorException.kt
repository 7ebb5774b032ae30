/*
 * A plain Exception subclass that carries only a message, for purchase errors.
 */
package com.zalsatia.subscriptionclient.exceptions

class PurchaseErrorException(msg: String) : Exception(msg)
