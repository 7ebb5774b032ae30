/*
 * Holds the constant folder names for exterior and interior videos.
 */
package com.zalsatia.videopersistence

const val EXTERIOR_VIDEO_FOLDER_NAME = "exterior_videos"
const val INTERIOR_VIDEO_FOLDER_NAME = "interior_videos"
