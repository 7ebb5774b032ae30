package com.zalsatia.backgroundtaskclient.tasks

interface BackgroundTaskFactory {

    /**
     * Takes a class name as a string and must return a task for every name it is given.
     */
    fun create(taskClassName: String): BackgroundTask
}
