/*
 * Maps a gear change to its persistable form, passing the timestamp to Date unchanged, so it is
 * read as milliseconds.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.powertrainclient.GearChangeEvent
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import java.util.Date

internal fun GearChangeEvent.toPersistablePowerTrain() =
    PersistableGearChange(gear, Date(timestamp))
