package com.zalsatia.driver.screens.gallery

import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType
import com.zalsatia.drivedataservice.model.ServiceProgress

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reloads the gallery items once manifest generation or manifest sync has completed.
 */
class ProgressCollector(private val viewModel: GalleryViewModel) : FlowCollector<ServiceProgress> {
    /**
     * Reloads the gallery only when manifest generation or manifest set sync is among the
     * completed tasks.
     */
    override suspend fun emit(value: ServiceProgress) {
        // Progress updates that complete neither task are ignored.
        if (!value.completed.contains(TaskType.MANIFEST_GENERATION)
            && !value.completed.contains(TaskType.MANIFEST_SET_SYNCED)
        ) return

        viewModel.loadGalleryItems()
    }
}
