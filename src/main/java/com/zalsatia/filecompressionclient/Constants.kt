/*
 * Holds the ".zip" suffix as a compile-time constant that callers read without an instance.
 */
package com.zalsatia.filecompressionclient

class Constants {
    companion object {
        const val ZIP_EXTENSION = ".zip"
    }
}
