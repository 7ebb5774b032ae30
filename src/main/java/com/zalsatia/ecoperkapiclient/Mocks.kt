package com.zalsatia.ecoperkapiclient

import java.io.IOException

/**
 * Returns [EcoPerkApiClient] object that returns [treeCount] when queried for number of planted trees.
 */
fun EcoPerkApiClient.Companion.returnSpecifiedTreeCount(treeCount: Int) =
    EcoPerkApiClient(
        getTreeCount = { treeCount }
    )

/**
 * Returns [EcoPerkApiClient] object that returns zero as number of planted trees.
 */
fun EcoPerkApiClient.Companion.happyPath() =
    EcoPerkApiClient(
        getTreeCount = { 0 }
    )

/**
 * Returns [EcoPerkApiClient] object that throws an [IOException] exception when queried for number of
 * planted trees.
 */
fun EcoPerkApiClient.Companion.throwing() =
    EcoPerkApiClient(
        getTreeCount = { throw IOException("Failed getTreeCount") }
    )
