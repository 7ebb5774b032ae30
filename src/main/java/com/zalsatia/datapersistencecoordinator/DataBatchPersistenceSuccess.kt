/*
 * A DataPersistenceState subtype that carries one File and compares equal by that file.
 */
package com.zalsatia.datapersistencecoordinator

import java.io.File

data class DataBatchPersistenceSuccess(val file: File
): DataPersistenceState()
