/*
 * Fixed URL and folder-name constants that the live factories read.
 */
package com.zalsatia.constants

class K {

    companion object {
        const val TERMS_AND_CONDITIONS_URL = "https://vendor.example/privacy-policy/#terms-and-conditions"
        const val PRIVACY_POLICY_URL = "https://vendor.example/privacy-policy/"
        /**
         * The dev and prod variants here are chosen by app flavor in Network.live.
         */
        const val PROD_CREATE_ACCOUNT_URL = "https://data.vendor.example/create-account"
        const val DEV_CREATE_ACCOUNT_URL = "https://data-dev.vendor.example/create-account"
        const val PROD_BASE_URL = "https://api.vendor.example"
        const val DEV_BASE_URL = "https://api.dev.vendor.example"
        /**
         * Names the fact store subfolder both under external app files and in the internal
         * fallback.
         */
        const val FACT_STORE_FOLDER_NAME = "factstore"
    }

}
