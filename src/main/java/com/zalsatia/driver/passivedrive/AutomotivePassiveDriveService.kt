package com.zalsatia.driver.passivedrive

/**
 * The pocket drive service of the automotive flavor, started by AutomotivePassiveDriveServiceBroadcaster
 * and MainActivityViewModel. It watches motion and location the same way as PassiveDriveService.
 */
class AutomotivePassiveDriveService : PassiveDriveService()
