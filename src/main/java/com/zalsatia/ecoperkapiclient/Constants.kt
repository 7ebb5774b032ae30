/*
 * Holds the URL parts for the trees-planted request: a scheme, a host chosen by app flavor, and
 * three path segments joined in order.
 */
package com.zalsatia.ecoperkapiclient

import com.zalsatia.applicationclient.ApplicationClient

class Constants {
    companion object {

        const val HTTPS = "https"
        private const val ELIXIR_FACT_STORE_URL_DEV = "api.dev.factstore.example"
        private const val ELIXIR_FACT_STORE_URL_PROD = "api.factstore.example"
        /**
         * Returns a bare host with no scheme, so callers prepend HTTPS and "://" themselves.
         */
        fun getElixirFactStoreURL(applicationClient: ApplicationClient): String =
            if (applicationClient.appFlavor().isDevelopment()) ELIXIR_FACT_STORE_URL_DEV
            else ELIXIR_FACT_STORE_URL_PROD

        const val PERKS_PATH = "perks"
        const val ECO_PATH = "eco"
        const val TREES_PLANTED = "trees-planted"

    }
}
