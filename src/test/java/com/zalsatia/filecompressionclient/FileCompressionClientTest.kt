/*
 * Runs the live compression client against a temporary folder. It covers a round trip for a single
 * file and for a folder, and it unzips archives whose entries point outside the target.
 */
package com.zalsatia.filecompressionclient

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileCompressionClientTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val client = FileCompressionClient.live()

    @Test
    fun zipsAFileAndAFolderAndUnzipsThemBack() = runBlocking {
        val source = tmp.newFile("locations.json").apply { writeText("[1,2]") }
        val frames = tmp.newFolder("frames")
        File(frames, "1.avif").writeText("one")
        File(frames, "2.avif").writeText("two")

        // zip names the archive after the source with its extension replaced, so locations.json
        // becomes locations.zip.
        val zippedFile = client.zip(source)
        val zippedFolder = client.zipDirectory(frames, File(tmp.root, "frames.zip"))
        val fileOut = tmp.newFolder("file-out")
        val folderOut = tmp.newFolder("folder-out")
        client.unzip(zippedFile, fileOut)
        client.unzip(zippedFolder, folderOut)

        assertEquals("locations.zip", zippedFile.name)
        // The unzipped file is looked for anywhere below the target, so its exact nesting is not
        // fixed by this test.
        assertEquals("[1,2]", fileOut.walk().single { it.isFile && it.name == "locations.json" }.readText())
        // The folder's entries land straight in the target, without a frames folder around them.
        assertEquals(
            mapOf("1.avif" to "one", "2.avif" to "two"),
            folderOut.listFiles()!!.associate { it.name to it.readText() },
        )
    }

    @Test
    fun unzipRefusesEntriesOutsideTheTarget() {
        val target = tmp.newFolder("out")
        // The second entry lands in a sibling whose name only starts like the target's.
        listOf("../evil.txt", "../out2/evil.txt").forEach { name ->
            val zip = File(tmp.root, "evil.zip")
            // Rewrites the same evil.zip each round with a single one-byte entry.
            ZipOutputStream(zip.outputStream()).use {
                it.putNextEntry(ZipEntry(name))
                it.write("x".toByteArray())
            }

            // Both the plain parent path and the sibling out2, whose path begins like out's, must
            // raise SecurityException and leave no file behind.
            assertThrows(SecurityException::class.java) { runBlocking { client.unzip(zip, target) } }
            assertFalse(File(target, name).exists())
        }
    }
}
