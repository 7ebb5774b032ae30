/*
 * Bundles a manifest's data into one value: fourteen lists of strings, one per recorded category,
 * plus Metadata, DriveDetails and a string-to-string configuration map.
 */
package com.zalsatia.manifestpersistence.model

/**
 * Being a data class, its equals, hashCode, copy and toString use all fifteen constructor
 * properties.
 */
data class PersistableManifest(
    val locations: List<String>,
    val attitudes: List<String>,
    val accelerations: List<String>,
    val orientations: List<String>,
    val decibels: List<String>,
    val interiorImages: List<String>,
    val exteriorImages: List<String>,
    val audio: List<String>,
    val interiorVideos: List<String>,
    val exteriorVideos: List<String>,
    val powertrainEvents: List<String>,
    val metadata: Metadata,
    val driveDetails: DriveDetails,
    val barometerReadings: List<String>,
    val configurationDetail: Map<String, String>
)
