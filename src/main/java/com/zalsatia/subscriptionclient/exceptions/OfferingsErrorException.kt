/*
 * A plain Exception subclass that carries only a message, for offerings errors.
 */
package com.zalsatia.subscriptionclient.exceptions

class OfferingsErrorException(msg: String) : Exception(msg)
