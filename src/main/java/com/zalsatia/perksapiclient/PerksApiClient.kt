/*
 * Holds the roadside lookup as a reassignable suspend function, so the companion's factory
 * extensions can supply implementations.
 */
package com.zalsatia.perksapiclient

public class PerksApiClient(public var getRoadsideUrl: suspend () -> String) {
  public companion object
}
