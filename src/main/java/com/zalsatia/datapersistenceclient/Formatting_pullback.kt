/*
 * Adapts an existing Formatting to a new value type by wrapping its two conversions.
 */
package com.zalsatia.datapersistenceclient

fun <Value, NewValue, Format> Formatting<Value, Format>.pullback(
        toFormatTransform: suspend (NewValue) -> Value,
        fromFormatTransform: suspend (Value) -> NewValue): Formatting<NewValue, Format> {
    val oldFormatting = this
    // Encoding maps the new value to the old one before the old toFormat; decoding runs the old
    // fromFormat first, then maps back.
    val newFormatting = Formatting<NewValue, Format>(
            { value: NewValue -> value.let { toFormatTransform(it) }.let { oldFormatting.toFormat(it) } },
            { value: Format -> value.let { oldFormatting.fromFormat(it) }.let { fromFormatTransform(it) } })
    return newFormatting
}
