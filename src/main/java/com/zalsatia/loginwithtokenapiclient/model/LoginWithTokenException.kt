/*
 * Passes its nullable message straight to Exception and keeps no cause.
 */
package com.zalsatia.loginwithtokenapiclient.model

class LoginWithTokenException(message: String?) : Exception(message)
