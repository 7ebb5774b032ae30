package com.zalsatia.backgroundtaskclient.tasks

interface BackgroundTaskFactory {

    /**
     * Takes a class name as a string; null when it knows no task of that name.
     */
    fun create(taskClassName: String): BackgroundTask?
}
