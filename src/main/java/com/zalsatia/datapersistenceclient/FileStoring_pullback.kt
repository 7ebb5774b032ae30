/*
 * Builds a FileStoring over another data type by converting each value just before the wrapped
 * save and just after the wrapped load.
 */
package com.zalsatia.datapersistenceclient

/**
 * Every other member, including folder, fileName and renameFile, is reused unchanged.
 */
fun <Value, NewData, Data> FileStoring<Value, Data>.pullback(
    saveTransform: (NewData) -> Data,
    loadTransform: (Data) -> NewData,
) = FileStoring<Value, NewData>(
    folder = folder,
    fileName = fileName,
    save = { obj, file ->
        val transformedObj = saveTransform(obj)
        save(transformedObj, file)
    },
    load = {
        val obtained = load(it)
        loadTransform(obtained)
    },
    filesFrom = filesFrom,
    deleteFilesFrom = deleteFilesFrom,
    exists = exists,
    renameFile = renameFile,
)
