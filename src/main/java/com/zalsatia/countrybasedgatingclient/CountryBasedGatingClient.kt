/*
 * Holds a gate check as a function, and the companion anchors factory extensions.
 */
package com.zalsatia.countrybasedgatingclient

class CountryBasedGatingClient(
  val isEnabled: () -> Boolean
) {
  companion object
}
