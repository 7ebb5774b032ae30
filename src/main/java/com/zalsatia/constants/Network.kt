/*
 * Holds the service endpoints as URL suppliers; the empty companion hosts extension factories such
 * as live.
 */
package com.zalsatia.constants

import java.net.URL

class Network(
    var baseURL: () -> URL,
    var createAccountUrl: () -> URL,
    var privacyPolicyUrl: () -> URL,
    var termsAndConditionsUrl: () -> URL
) {
    companion object{}
}
