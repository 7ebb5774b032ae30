/*
 * The failure type that the mock client reports when creation is set to fail.
 */
package com.zalsatia.authusercreationclient

class AuthUserCreationException(message: String) : Exception(message)
