/*
 * Supplies a possibly null country code through a function, and the companion hosts factories.
 */
package com.zalsatia.countrycodeclient

public class CountryCodeClient(
  val countryCode: () -> String?
) {
  companion object
}
