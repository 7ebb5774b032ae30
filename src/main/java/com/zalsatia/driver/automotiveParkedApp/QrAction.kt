package com.zalsatia.driver.automotiveParkedApp

/**
 * What the parked QR screen links to. The route carries the name, as in "qr_screen/CREATE_ACCOUNT".
 */
enum class QrAction {
    CREATE_ACCOUNT, TERMS_AND_CONDITIONS, PRIVACY_POLICY;

    companion object {
        /** The action of that name; null for any other text. */
        fun fromString(value: String): QrAction? = entries.firstOrNull { it.name == value }
    }
}
