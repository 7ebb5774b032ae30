/*
 * Signals that a drive sync has ended; carries only its fixed text.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces

class DrivesSyncStopped() : Event("DrivesSyncStopped".camelToSpaces())
