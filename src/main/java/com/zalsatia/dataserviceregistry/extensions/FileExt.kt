/*
 * Yields a newline separator when the file already has content, else empty.
 */
package com.zalsatia.dataserviceregistry.extensions

import java.io.File

val File.prefixStr: String
  get() {
    return if (this.length() > 0) {
      "\n"
    } else {
      ""
    }
  }
