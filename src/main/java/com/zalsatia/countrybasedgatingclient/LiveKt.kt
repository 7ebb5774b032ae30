/*
 * Builds a client from a country gate, and each isEnabled call reruns the gate's check against the
 * fixed country and lists.
 */
package com.zalsatia.countrybasedgatingclient

fun CountryBasedGatingClient.Companion.countryBased(
  userCountryCode: String?,
  includeISOCountryCodes: Set<String> = setOf(),
  excludeISOCountryCodes: Set<String> = setOf()
): CountryBasedGatingClient {
  val gate = CountryBasedGate(userCountryCode, includeISOCountryCodes, excludeISOCountryCodes)
  return CountryBasedGatingClient { gate.isEnabled() }
}
