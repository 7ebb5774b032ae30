package com.zalsatia.datapersistenceclient

import com.google.gson.reflect.TypeToken
import com.zalsatia.datapersistenceclient.util.JsonParser

/** Creates a [Formatting] that translates [Value] to [String] and back using a [JsonParser].
  */
public inline fun <reified Value> Formatting.Companion.json(): Formatting<Value, String> {
  val parser = JsonParser<Value>()
  // The anonymous TypeToken subclass keeps reified Value's generic arguments, e.g. List<String>,
  // for Gson parsing.
  return Formatting(
    toFormat = { parser.toJson(it) },
    fromFormat = { parser.fromJson(it, object : TypeToken<Value>() {}.type) }
  )
}
