/*
 * File extensions, per-side folder names and file-name suffixes shared by the persistence
 * factories in this package.
 */
package com.zalsatia.videosamplepersistence

internal const val FILE_EXTENSION = "avif"
internal const val FILE_EXTENSION_ZIP = "zip"

internal const val INTERIOR_VIDEO_SAMPLE_FOLDER_NAME = "interior_images"
internal const val INTERIOR_SUFFIX = "interior"

internal const val EXTERIOR_VIDEO_SAMPLE_FOLDER_NAME = "exterior_images"
internal const val EXTERIOR_SUFFIX = "exterior"
