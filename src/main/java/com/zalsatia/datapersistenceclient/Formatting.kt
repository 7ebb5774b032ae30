/*
 * Pairs suspending conversions from Value to Format and back, both reassignable.
 */
package com.zalsatia.datapersistenceclient

public class Formatting<Value, Format>(
  public var toFormat: suspend (Value) -> Format,
  public var fromFormat: suspend (Format) -> Value
) {
  public companion object
}
