/*
 * Drive event reporting that a malformed fact file was removed.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * The message joins the parent folder name and file name with the platform separator; a file with
 * no parent prints "null" as the folder.
 */
data class MalformedFactFileFound(override val driveSurrogateId: DriveSurrogateId, val malformedFactFile: File) :
    DriveEvent(
        driveSurrogateId, "malformed ${malformedFactFile.parentFile?.name}${File.separator}${malformedFactFile.name} removed."
    )
