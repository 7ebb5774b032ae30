/*
 * Builds the runtime wiring for Constants, Network and Persistence. Every value is a lambda, so
 * each request reads the storage state, the system property and the app flavor again, rather than
 * reading them once when the object is built.
 */
package com.zalsatia.constants

import android.content.Context
import com.zalsatia.applicationclient.ApplicationClient
import java.io.File
import java.net.URL

/**
 * The fact store prefers app-specific external storage and falls back to the internal files
 * directory when getExternalFilesDir returns null.
 */
fun Persistence.Companion.live(context: Context): Persistence {
    return Persistence(
        factStoreFolder = { context.getExternalFilesDir(K.FACT_STORE_FOLDER_NAME)?.path?.let { File(it) } ?: File(context.filesDir, K.FACT_STORE_FOLDER_NAME) },
        interiorVideoDirectoryName = { "interior_videos" },
        exteriorVideoDirectoryName = { "exterior_videos" }
    )
}

/**
 * A URL set in the driver.api.url system property overrides the flavor choice for the base URL
 * only. A malformed value throws MalformedURLException when the lambda runs.
 */
fun Network.Companion.live(applicationClient: ApplicationClient): Network {
    return Network(
        baseURL = {
            System.getProperty("driver.api.url")?.let(::URL) ?: if (applicationClient.appFlavor().isDevelopment()) {
                URL(K.DEV_BASE_URL)
            } else {
                URL(K.PROD_BASE_URL)
            }
        },
        createAccountUrl = {
            if (applicationClient.appFlavor().isDevelopment()) {
                URL(K.DEV_CREATE_ACCOUNT_URL)
            } else {
                URL(K.PROD_CREATE_ACCOUNT_URL)
            }
        },
        privacyPolicyUrl = {
            URL(K.PRIVACY_POLICY_URL)
        },
        termsAndConditionsUrl = {
            URL(K.TERMS_AND_CONDITIONS_URL)
        }
    )
}

/**
 * Each call to network or persistence builds a new Network or Persistence.
 */
fun Constants.Companion.live(context: Context, applicationClient: ApplicationClient): Constants {
    return Constants(
        network = { Network.live(applicationClient) },
        persistence = { Persistence.live(context) }
    )
}
