package com.zalsatia.testing

/**
 * Points every plain HTTP(S) connection of the outside SDKs (Segment, RevenueCat, Firebase) at a closed port of
 * this machine, so a test never reaches an outside host; localhost itself is never proxied.
 */
fun noOutsideNetwork() {
    for (scheme in listOf("http", "https")) {
        System.setProperty("$scheme.proxyHost", "127.0.0.1")
        System.setProperty("$scheme.proxyPort", "9")
    }
}
