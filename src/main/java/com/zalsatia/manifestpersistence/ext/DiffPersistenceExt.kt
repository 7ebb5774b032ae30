/*
 * Lookups that scan the files filesFrom lists for a drive and pick the one whose name equals the
 * diff file name.
 */
package com.zalsatia.manifestpersistence.ext

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.datapersistenceclient.valueOf
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId

/**
 * Matches on the name only, so true means the file is listed, not that it parses.
 */
suspend fun Persisting<PersistableDiff, String>.hasDiff(driveSurrogateId: DriveSurrogateId) =
  filesFrom(driveSurrogateId).any { file ->
    file.name == com.zalsatia.manifestpersistence.Config.DIFF_FILE_NAME
  }

/**
 * Parses the matched file through valueOf, or yields null when no listed file matches.
 */
suspend fun Persisting<PersistableDiff, String>.getDiff(driveSurrogateId: DriveSurrogateId) =
  filesFrom(driveSurrogateId).find { file ->
    file.name == com.zalsatia.manifestpersistence.Config.DIFF_FILE_NAME
  }?.let { file -> valueOf(file) }

/**
 * Returns the matched File itself, unparsed, or null when absent.
 */
suspend fun Persisting<PersistableDiff, String>.getDiffFile(driveSurrogateId: DriveSurrogateId) =
  filesFrom(driveSurrogateId).find { file ->
    file.name == com.zalsatia.manifestpersistence.Config.DIFF_FILE_NAME
  }
