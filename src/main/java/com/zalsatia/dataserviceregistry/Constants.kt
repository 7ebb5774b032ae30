/*
 * Holds the registry log file name shared by drive and service logging.
 */
package com.zalsatia.dataserviceregistry

internal class Constants {
    companion object {
        internal const val REGISTRY_FILE_NAME = "registry.txt"
    }
}
