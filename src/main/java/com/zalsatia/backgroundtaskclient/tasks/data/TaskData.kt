package com.zalsatia.backgroundtaskclient.tasks.data

/**
 * Data that tasks use.
 *
 * @property values Task variables and values.
 */
@JvmInline
value class TaskData(val values: MutableMap<String, Any> = mutableMapOf())
