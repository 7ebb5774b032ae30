/*
 * Builds a client backed by one provider, so every call returns the same cached lookup result.
 */
package com.zalsatia.countrycodeclient

import com.zalsatia.applicationclient.ApplicationClient

fun CountryCodeClient.Companion.live(applicationClient: ApplicationClient): CountryCodeClient {
  val countryCodeProvider = CountryCodeProvider(applicationClient)
  return CountryCodeClient {
    countryCodeProvider.countryCode
  }
}
