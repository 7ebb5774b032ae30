/*
 * Declares an exception that only passes an optional message to Exception.
 */
package com.zalsatia.userorgsapiclient.model

class UserOrgException : Exception {
    constructor(message: String?) : super(message)
}
