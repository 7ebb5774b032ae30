/*
 * Top-level shape of the manifest JSON reply, wrapping a Payload under data.
 */
package com.zalsatia.drivedataservice.network.dto

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson

data class ManifestResponse(
    val data: Payload,
) {
    companion object {
        /**
         * Snake_case keys such as exterior_videos map onto camelCase fields; pretty printing
         * affects only output, not parsing.
         */
        fun fromJson(json: String): ManifestResponse =
            Gson()
                .newBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setPrettyPrinting()
                .create()
                .fromJson(json, ManifestResponse::class.java)
    }
}
