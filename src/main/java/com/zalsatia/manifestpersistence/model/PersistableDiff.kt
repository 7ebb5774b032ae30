/*
 * Groups string entries by data kind into one value; each list defaults to empty, so callers pass
 * only the kinds they have.
 */
package com.zalsatia.manifestpersistence.model

/**
 * Only powertrainEvents is nullable, so it may be null as well as empty.
 */
data class PersistableDiff(
    val locations: List<String> = emptyList(),
    val accelerations: List<String> = emptyList(),
    val orientations: List<String> = emptyList(),
    val attitudes: List<String> = emptyList(),
    val interiorImages: List<String> = emptyList(),
    val exteriorImages: List<String> = emptyList(),
    val interiorVideos: List<String> = emptyList(),
    val exteriorVideos: List<String> = emptyList(),
    val powertrainEvents: List<String>? = emptyList()
)
