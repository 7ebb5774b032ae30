/*
 * Middle layer of the manifest JSON, carrying the diff under data.
 */
package com.zalsatia.drivedataservice.network.dto

data class Payload(
    val diff: Diff,
)
