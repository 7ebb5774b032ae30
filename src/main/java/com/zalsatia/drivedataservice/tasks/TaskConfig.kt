/*
 * Holds the shared string constants that name task chains and task input data keys, each prefixed
 * with this class's fully qualified name so these keys stay distinct from keys defined elsewhere.
 */
package com.zalsatia.drivedataservice.tasks

/**
 * Task chain tags and input data keys shared by the background tasks.
 */
class TaskConfig {
    companion object {
        val REMOVE_DRIVE_UNIQUE_TASK_CHAIN_TAG = "${TaskConfig::class.java.name}.remove_drive_unique_task_chain_tag"
        val PERIODIC_SYNC_DRIVES_TASK_CHAIN_TAG = "${TaskConfig::class.java.name}.periodic_sync_drives_task_chain_tag"

        val DRIVE_SURROGATE_ID_KEY = "${TaskConfig::class.java.name}.drive_surrogate_id_key"
        val DRIVE_SURROGATE_IDS_KEY = "${TaskConfig::class.java.name}.drive_surrogate_ids_key"
        val FORCE_REFRESH_DIFFS_KEY = "${TaskConfig::class.java.name}.force_refresh_diffs_key"

        val RECORDING_TYPE_KEY = "${TaskConfig::class.java.name}.recording_type_key"
    }
}
