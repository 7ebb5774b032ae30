/*
 * Wraps a SIM country ISO string; Mock supplies a fixed sample.
 */
package com.zalsatia.applicationclient.types

@JvmInline
value class SimCountryIso(val value: String) {
  companion object {
    val Mock: SimCountryIso =
      SimCountryIso(value = "NK")
  }
}
