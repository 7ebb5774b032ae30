/*
 * Pairs a FileStoring with a Formatting of matching types, both of them reassignable.
 */
package com.zalsatia.datapersistenceclient

class Persisting<Value, Format>(
        var fileStoring: FileStoring<Value, Format>,
        var formatting: Formatting<Value, Format>) {

    companion object
}
