/*
 * Defines an internal exception whose optional message passes straight to Exception.
 */
package com.zalsatia.currentuserapiclient.model

internal class CurrentUserException(message: String?) : Exception(message)
