/*
 * Provides a client that reports enabled on every call, whatever the country.
 */
package com.zalsatia.countrybasedgatingclient

fun CountryBasedGatingClient.Companion.happyPath(): CountryBasedGatingClient {
  return CountryBasedGatingClient { true }
}
