/*
 * Exercises the live file manager on a temporary folder, from writing into folders that don't
 * exist yet to deleting them again.
 */
package com.zalsatia.filemanagerclient

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileManagerClientTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val client = FileManagerClient.live()

    @Test
    fun writesAppendsReadsListsRenamesAndDeletes() = runBlocking {
        val root = tmp.root
        val log = File(root, "drive/logs/log.txt")
        // drive/logs doesn't exist yet, so the write has to create it.
        client.writeTextToFile("a", log)
        client.appendTextToFile("b", log)
        client.writeBytesToFile(byteArrayOf(1, 2), File(root, "drive/data.bin"))

        assertEquals("ab", client.readTextFrom(log))
        assertArrayEquals(byteArrayOf(1, 2), client.readBytesFrom(File(root, "drive/data.bin")))
        // Folders and files are listed separately and only one level deep: root shows drive, and
        // drive shows data.bin but not its logs folder.
        assertEquals(listOf("drive"), client.getFoldersFrom(root).map { it.name })
        assertEquals(listOf("data.bin"), client.getFilesFrom(File(root, "drive")).map { it.name })

        // Renaming keeps the file in its folder.
        client.renameFile(log, "old.txt")
        assertEquals(listOf("old.txt"), client.getFilesFrom(log.parentFile!!).map { it.name })

        // Deleting the folder removes its contents too, and a file that no longer exists has no
        // creation date.
        client.delete(listOf(File(root, "drive")))
        assertFalse(File(root, "drive").exists())
        assertNull(client.getCreationDate(log))
    }

    @Test
    fun renameRefusesFoldersAndTakenNames() = runBlocking {
        val first = tmp.newFile("a.txt")
        tmp.newFile("b.txt")

        assertThrows(FileAlreadyExistsException::class.java) { runBlocking { client.renameFile(first, "b.txt") } }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { client.renameFile(tmp.root, "c") } }
        // Makes runBlocking return Unit. Otherwise the test method would return the exception from
        // assertThrows, and JUnit needs test methods to return void.
        Unit
    }
}
