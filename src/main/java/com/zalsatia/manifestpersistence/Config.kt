/*
 * Fixed JSON file names for the manifest and diff files.
 */
package com.zalsatia.manifestpersistence

class Config {
  companion object {
    const val MANIFEST_FILE_NAME = "manifest.json"
    const val SYNCED_MANIFEST_FILE_NAME = "manifest.synced.json"
    const val DIFF_FILE_NAME = "manifest.diff.json"
  }
}
