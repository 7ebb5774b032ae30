/*
 * Provides clients with fixed country codes, one with a caller-chosen code, and one whose lookup
 * always yields null.
 */
package com.zalsatia.countrycodeclient

fun CountryCodeClient.Companion.unitedStates(): CountryCodeClient {
  return CountryCodeClient { "US" }
}

fun CountryCodeClient.Companion.china(): CountryCodeClient {
  return CountryCodeClient { "CN" }
}

fun CountryCodeClient.Companion.variableCountry(countryCode: String): CountryCodeClient {
  return CountryCodeClient { countryCode }
}

fun CountryCodeClient.Companion.failing(): CountryCodeClient {
  return CountryCodeClient { null }
}
