/*
 * Decides whether a diff has nothing left to sync. The six lists must be empty, and
 * powertrainEvents must be non-null and empty, because null yields false.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.manifestpersistence.model.PersistableDiff

internal fun PersistableDiff.isSynced(): Boolean {
    return locations.isEmpty() &&
        accelerations.isEmpty() &&
        orientations.isEmpty() &&
        attitudes.isEmpty() &&
        interiorImages.isEmpty() &&
        exteriorImages.isEmpty() &&
        powertrainEvents?.isEmpty() ?: false
}
