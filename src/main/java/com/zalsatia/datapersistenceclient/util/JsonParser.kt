package com.zalsatia.datapersistenceclient.util

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Gson text for persisted values; the type is passed on reading so generic lists keep their element type.
 */
class JsonParser<T> {
    private val gson = Gson()

    fun toJson(value: T): String = gson.toJson(value)

    fun fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
