/*
 * Error type for failed access-token refreshes, carrying only a message.
 */
package com.zalsatia.authaccesstokenrefreshclient

class AuthTokenRefreshException(message: String) : Exception(message)
