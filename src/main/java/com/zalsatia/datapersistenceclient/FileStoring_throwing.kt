/*
 * Supplies a FileStoring in which every member throws IllegalAccessException as soon as it is
 * called.
 */
package com.zalsatia.datapersistenceclient

/**
 * The lambdas are matched to constructor parameters by position, so they must stay in the
 * constructor's order, and each message names its member.
 */
fun <Value, Format> FileStoring.Companion.throwing(): FileStoring<Value, Format> =
    FileStoring(
        { throw IllegalAccessException("FileStoring factFolder should not be called") },
        { throw IllegalAccessException("FileStoring fileName should not be called") },
        { _, _ -> throw IllegalAccessException("FileStoring save should not be called") },
        { throw IllegalAccessException("FileStoring load should not be called") },
        { throw IllegalAccessException("FileStoring filesFrom should not be called") },
        { throw IllegalAccessException("FileStoring deleteFilesFrom should not be called") },
        { throw IllegalAccessException("FileStoring exists should not be called") },
        { _, _ -> throw IllegalAccessException("FileStoring renameFile should not be called") },
    )
