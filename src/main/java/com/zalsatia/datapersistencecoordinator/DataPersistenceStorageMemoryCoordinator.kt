/*
 * Saves each provided value to its own file and collects the returned files in a shared
 * synchronized list. Once that list holds a full batch, the list itself is saved as one batch
 * record. getDataPersistenceFlow drives all of it: onEach saves values, filter passes provider
 * failures or full batches, map turns them into persistence states, and onCompletion flushes
 * leftover files. The list lives on the instance, so it is shared by every flow this coordinator
 * returns.
 */
package com.zalsatia.datapersistencecoordinator

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.datapersistencecoordinator.extensions.toPersistenceFailureState
import com.zalsatia.dataprovider.DataProvided
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataprovider.DataProviderState
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DataPersistenceStorageMemoryCoordinator<ProviderValue, PersistableValue, PersistableFormat, PersistableListFormat>(
        private val dataProvider: DataProvider<ProviderValue>,
        private val persisting: Persisting<PersistableValue, PersistableFormat>,
        private val persistingList: Persisting<List<File>, PersistableListFormat>,
        private val convert: (value: ProviderValue) -> PersistableValue,
        private val dataBatchSize: Int
) {

    private val ioCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Files that are saved but not yet written into a batch list; the launched flush in
     * onCompletion modifies it off the collecting coroutine.
     */
    private val persistedValues: MutableList<File> = Collections.synchronizedList(ArrayList())

    fun getDataPersistenceFlow(
            driveSurrogateId: String
    ): Flow<DataPersistenceState> {
        return dataProvider
                .flow()
                .onEach { state: DataProviderState<ProviderValue> ->
                    when (state) {
                        is DataProvided -> {
                            // A failed single-value save adds no file, so that value never joins a
                            // batch and emits nothing downstream.
                            when (
                                val persisted = persist(
                                        driveSurrogateId = driveSurrogateId,
                                        value = convert(state.value)
                                )
                            ) {
                                is DataBatchPersistenceSuccess -> {
                                    persistedValues.add(persisted.file)
                                }
                                is DataBatchPersistenceFailure -> {
                                }
                            }
                        }
                        is DataProviderFailure -> {}
                    }
                }
                // Pass on provider failures, and otherwise only once a full batch of files has been persisted
                .filter {
                    // Equality, not at least: with dataBatchSize 3, the third saved file lets its
                    // DataProvided through, and persistList then empties the list so counting
                    // restarts at 0.
                    it is DataProviderFailure || persistedValues.size == dataBatchSize
                }
                .map {
                    when (it) {
                        is DataProvided -> {
                            // The live list is passed, and persistList removes exactly these files
                            // afterwards.
                            persistList(
                                    driveSurrogateId = driveSurrogateId,
                                    files = persistedValues
                            )
                        }
                        is DataProviderFailure -> {
                            it.toPersistenceFailureState()
                        }
                    }
                }
                .onCompletion {
                    if (persistedValues.isNotEmpty()) {
                        // Copied first, because the next line empties the shared list that the
                        // launched save would otherwise read.
                        val files = ArrayList(persistedValues)
                        persistedValues.removeAll(files)
                        // Not awaited, so this final batch's result never reaches the flow's
                        // collector.
                        ioCoroutineScope.launch {
                            persistList(
                                    driveSurrogateId = driveSurrogateId,
                                    files = files
                            )
                        }
                    }
                }
    }

    private suspend fun persist(
            driveSurrogateId: String,
            value: PersistableValue): DataPersistenceState = try {
        DataBatchPersistenceSuccess(
                file = persisting.save(value, driveSurrogateId)
        )
    } catch (throwable: Throwable) {
        DataBatchPersistenceFailure(Reason.Failed(throwable))
    }

    private suspend fun persistList(
            driveSurrogateId: String,
            files: List<File>
    ): DataPersistenceState = try {
        DataBatchPersistenceSuccess(
                file = persistingList.save(files, driveSurrogateId)
        ).also {
            persistedValues.removeAll(files)
        }
    } catch (throwable: Throwable) {
        // The files are dropped even when saving fails, so a failed batch is not retried.
        persistedValues.removeAll(files)
        DataBatchPersistenceFailure(Reason.Failed(throwable))
    }

}
