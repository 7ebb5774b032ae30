/*
 * A plain Exception subclass that carries only a message, for package errors.
 */
package com.zalsatia.subscriptionclient.exceptions

class PackageErrorException(msg: String) : Exception(msg)
