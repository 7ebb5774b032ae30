package com.zalsatia.drivedataservice.network.dto

/**
 * Holds string lists per data category; only powertrainEvents is declared nullable, so callers
 * must null-check it.
 */
data class Diff(
    val locations: List<String>,
    val accelerations: List<String>,
    val orientations: List<String>,
    val attitudes: List<String>,
    val interiorImages: List<String>,
    val exteriorImages: List<String>,
    val interiorVideos: List<String>,
    val exteriorVideos: List<String>,
    val powertrainEvents: List<String>?,
)
