/*
 * Builds, but does not send, the HTTP requests that upload drive data to a fact store endpoint,
 * using the base URL taken from the given constants. The live factory returns a client whose
 * buildRequest lambda captures those constants. For each data type the lambda builds the path
 * <base>/factstore/drives/<drive id>/<fact name>. File-backed types get a PUT whose content type
 * comes from the file extension, with the file name added as the last path segment. Manifest gets
 * a PUT of its JSON text to the bare path, and ManifestDiff gets a GET with no payload.
 */
package com.zalsatia.factstoreapiclient

import com.zalsatia.constants.Constants
import com.zalsatia.factstoreapiclient.model.Constants.Companion.FACT_STORE_PATH
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest

import java.io.File
import java.net.URL
import java.security.InvalidParameterException

/**
 * Returns the base URL for the given [constants]
 */
private fun baseURL(constants: Constants): URL {
    // Queried every time a request is built rather than once in live(), so the URL is whatever the
    // constants return at that moment.
    return constants.network().baseURL()
}

/**
 * Returns the base URL used for the single factstore endpoint receiving facts
 */
private fun createFactStorePath(
    constants: Constants,
    type: FactStoreDataType,
    driveSurrogateId: String
): String {
    // Plain string concatenation with no encoding; for drive id value d1 and Locations this yields
    // <base>/factstore/drives/d1/locations, and for ManifestDiff the fact name adds two segments,
    // giving <base>/factstore/drives/d1/manifest/diff.
    return baseURL(constants).toString() +
            "/" + FACT_STORE_PATH +
            "/" + driveSurrogateId +
            "/" + type.factName
}

/**
 * Returns the URL to pass to Fact Update Requests for uploading a file
 */
private fun createFactUploadUrl(
    constants: Constants,
    type: FactStoreDataType,
    driveSurrogateId: String,
    fileName: String
): URL {
    // The file name is appended unchanged as the final segment, so trip.zip gives
    // <base>/factstore/drives/d1/locations/trip.zip; java.net.URL throws MalformedURLException if
    // the joined string is not a valid URL.
    return URL(createFactStorePath(constants, type, driveSurrogateId) + "/" + fileName)
}

/**
 * Creates a new [URLRequest] for uploading a fact
 */
private fun createUploadRequest(
    url: URL,
    body: String
): URLRequest {
    // The body is an in-memory string with a fixed JSON content type, unlike file uploads, which
    // pass a File and derive the type from its extension.
    return URLRequest(
        httpMethod = HttpMethod.PUT,
        url = url,
        headers = mapOf(
            HttpHeaderKey("content-type") to HttpHeaderValue("application/json")
        ),
        httpBody = HttpBody(body)
    )
}

/**
 * To distinguish the ContentType header we use the file extension, so file names must be kept intact,
 * or explicitly contain the extension
 */
private fun getContentTypeHeaderValue(file: File): HttpHeaderValue {
    // Kotlin's File.extension is the text after the last dot and is compared case-sensitively
    // below, so clip.tar.mp4 maps to mp4, while CLIP.MP4 or a name with no dot (an empty
    // extension) falls to the throwing branch.
    val fileExtension = file.extension
    return when (fileExtension) {
        "m4s" -> {
            HttpHeaderValue("video/iso.segment")
        }
        "mp4" -> {
            HttpHeaderValue("video/mp4")
        }
        "zip" -> {
            HttpHeaderValue("application/zip")
        }
        "json" -> {
            HttpHeaderValue("application/json")
        }
        "m3u8" -> {
            HttpHeaderValue("application/vnd.apple.mpegURL")
        }
        else -> throw InvalidParameterException("Expected zip or json files to determine the ContentType header value.")
    }
}

/**
 * Creates a new [URLRequest] for uploading a file
 */
private fun createFileUploadRequest(
    url: URL,
    file: File
): URLRequest {
    // The content type is resolved while the arguments are evaluated, so an unsupported extension
    // throws InvalidParameterException out of buildRequest and no request is produced.
    return URLRequest(
        httpMethod = HttpMethod.PUT,
        url = url,
        headers = mapOf(
            HttpHeaderKey("content-type") to getContentTypeHeaderValue(file)
        ),
        file = file
    )
}

/**
 * Creates a [FactStoreApiClient] for the given [Constants]
 *
 * @param constants The constants to use in the dependency provider for the [FactStoreApiClient]
 */
fun FactStoreApiClient.Companion.live(constants: Constants): FactStoreApiClient {
    // The lambda returns the value of the when, so the when must cover every subtype of the sealed
    // class, and a new subtype will not compile until it gets a branch here; each branch passes
    // the raw driveSurrogateId.value string into path building.
    return FactStoreApiClient(buildRequest = { type, driveSurrogateId ->
        when (type) {
            is FactStoreDataType.Locations -> {
                // All nine file-backed branches follow this same pattern: the file's name becomes
                // the URL's last segment and the same file is the request body.
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.Accelerations -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.Orientations -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.Attitudes -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.InteriorImage -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.ExteriorImage -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.InteriorVideo -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.ExteriorVideo -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.PowerTrainEvents -> {
                val fileName = type.file.name
                createFileUploadRequest(createFactUploadUrl(
                    constants = constants,
                    type = type,
                    driveSurrogateId = driveSurrogateId.value,
                    fileName = fileName
                ), type.file)
            }
            is FactStoreDataType.Manifest -> {
                // type.file is never read on this path because Manifest's file getter throws; the
                // URL ends at the fact name, and the manifest JSON string becomes the PUT body.
                createUploadRequest(URL(
                    createFactStorePath(
                        constants = constants,
                        type = type,
                        driveSurrogateId = driveSurrogateId.value
                    )
                ), type.manifestJson.value)
            }
            is FactStoreDataType.ManifestDiff -> {
                val url =
                    URL(
                        createFactStorePath(
                            constants = constants,
                            type = type,
                            driveSurrogateId = driveSurrogateId.value
                        )
                    )
                // Only the method and URL are set, so headers and body come from URLRequest's
                // defaults; ManifestDiff carries no payload to send.
                URLRequest(
                    httpMethod = HttpMethod.GET,
                    url = url
                )
            }
        }
    })
}
