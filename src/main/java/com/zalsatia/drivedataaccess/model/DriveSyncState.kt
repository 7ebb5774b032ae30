/*
 * Three sync states: waiting to sync, synced, and in progress.
 */
package com.zalsatia.drivedataaccess.model

enum class DriveSyncState {
    PENDING_SYNC,
    SYNCED,
    SYNCING
}
