/*
 * Copies a network Diff into a PersistableDiff field by field. The nine fields carry the same
 * names in both types and are handed over unchanged.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.drivedataservice.network.dto.Diff
import com.zalsatia.manifestpersistence.model.PersistableDiff

internal fun Diff.toPersistableDiff() = PersistableDiff(
    locations = locations,
    accelerations = accelerations,
    orientations = orientations,
    attitudes = attitudes,
    interiorImages = interiorImages,
    exteriorImages = exteriorImages,
    interiorVideos = interiorVideos,
    exteriorVideos = exteriorVideos,
    powertrainEvents = powertrainEvents
)
