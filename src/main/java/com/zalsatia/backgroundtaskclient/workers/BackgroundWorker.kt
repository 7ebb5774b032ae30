/*
 * Runs one BackgroundTask as a WorkManager coroutine worker: the worker's input Data becomes
 * TaskData, the task executes it, and its Kotlin Result becomes a success carrying the output or a
 * plain failure.
 */
package com.zalsatia.backgroundtaskclient.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalsatia.backgroundtaskclient.extensions.toTaskData
import com.zalsatia.backgroundtaskclient.extensions.toWorkData
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask

/**
 * Manages and executes background tasks.
 *
 * @property backgroundTask Background task to be executed.
 */
open class BackgroundWorker(
    private val backgroundTask: BackgroundTask,
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val inputData = inputData.toTaskData()
        // Any exception from the task maps to Result.failure() with no output, so WorkManager
        // marks the work failed rather than retrying it.
        return backgroundTask.execute(inputData).fold(
            onSuccess = { output -> Result.success(output.toWorkData()) },
            onFailure = { Result.failure() }
        )
    }
}
