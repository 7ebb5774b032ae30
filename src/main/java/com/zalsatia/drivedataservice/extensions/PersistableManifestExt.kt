/*
 * Takes the surrogate id from the persisted manifest's driveDetails and wraps it in
 * DriveSurrogateId.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId

internal fun PersistableManifest.toDriveSurrogateId(): DriveSurrogateId =
    DriveSurrogateId(driveDetails.surrogateId)
