/*
 * Reads the tags the caller set on a worker, ignoring the class-name tags of the three library
 * workers.
 */
package com.zalsatia.backgroundtaskclient.extensions

import androidx.work.WorkerParameters
import com.zalsatia.backgroundtaskclient.workers.BackgroundChainWorker
import com.zalsatia.backgroundtaskclient.workers.BackgroundLongWorker
import com.zalsatia.backgroundtaskclient.workers.BackgroundWorker

/**
 * Only exactly one remaining tag gives a value. For example {BackgroundWorker class name, "sync"}
 * gives "sync", while no tags or two tags give null.
 */
fun WorkerParameters.getSingleTag(): String? {
    val tags = allTags()
    return if (tags.size == 1) tags.first() else null
}

// Tags without the worker class names that WorkManager adds to every request
fun WorkerParameters.allTags(): List<String> =
    tags.toMutableList().apply {
        remove(BackgroundWorker::class.java.name)
        remove(BackgroundLongWorker::class.java.name)
        remove(BackgroundChainWorker::class.java.name)
    }.toList()
