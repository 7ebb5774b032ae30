/*
 * Defines the receiver for location updates, where the location passed in may be null.
 */
package com.zalsatia.madas.utilities

import android.location.Location

interface LocationListener {
    fun locationReceived(location: Location?)
}
