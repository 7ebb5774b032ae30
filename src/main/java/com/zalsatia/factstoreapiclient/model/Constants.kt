/*
 * Holds the fixed path segment placed between the base URL and the drive id.
 */
package com.zalsatia.factstoreapiclient.model

class Constants {
    companion object {
        const val FACT_STORE_PATH = "factstore/drives"
    }
}
