/*
 * Describes each kind of drive data the fact store accepts and the URL segment each one maps to.
 * Nine subtypes wrap a File to upload, Manifest wraps JSON text and ManifestDiff carries nothing,
 * so the last two reject any file access. factName supplies the segment that request building
 * appends after the drive id.
 */
package com.zalsatia.factstoreapiclient.model

import com.zalsatia.types.ManifestJson

import java.io.File

sealed class FactStoreDataType {
    /**
     * Can only be read on the nine file-backed subtypes, so callers must check the subtype before
     * reading it.
     */
    abstract val file: File

    data class Locations(override val file: File) : FactStoreDataType()
    data class Accelerations(override val file: File) : FactStoreDataType()
    data class Orientations(override val file: File) : FactStoreDataType()
    data class Attitudes(override val file: File) : FactStoreDataType()
    data class InteriorImage(override val file: File) : FactStoreDataType()
    data class ExteriorImage(override val file: File) : FactStoreDataType()
    data class InteriorVideo(override val file: File) : FactStoreDataType()
    data class ExteriorVideo(override val file: File) : FactStoreDataType()
    data class PowerTrainEvents(override val file: File) : FactStoreDataType()
    data class Manifest(val manifestJson: ManifestJson) : FactStoreDataType() {
        /**
         * Throws Error rather than an Exception, so catch blocks for Exception will not intercept
         * it.
         */
        override val file: File
            get() = throw Error("File not supported for manifest")
    }
    data object ManifestDiff : FactStoreDataType() {
        override val file: File
            get() = throw Error("File not supported for manifest-diff")
    }

    /**
     * The when has no else branch, so a new subtype must add its name here; multi-word names use
     * underscores, and manifest/diff spans two path segments.
     */
    val factName: String
        get() = when (this) {
            is Locations -> "locations"
            is Accelerations -> "accelerations"
            is Orientations -> "orientations"
            is Attitudes -> "attitudes"
            is InteriorImage -> "interior_images"
            is ExteriorImage -> "exterior_images"
            is InteriorVideo -> "interior_videos"
            is ExteriorVideo -> "exterior_videos"
            is PowerTrainEvents -> "powertrain_events"
            is Manifest -> "manifest"
            is ManifestDiff -> "manifest/diff"
        }
}
