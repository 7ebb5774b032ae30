/*
 * Converts each value a data provider emits, buffers it in a shared list and saves the list in
 * batches through the Persisting client under the given drive identifier. The returned flow emits
 * a state only for provider failures and for each batch that reaches dataBatchSize. When the flow
 * completes, leftover values are saved on an IO scope without emitting a state.
 */
package com.zalsatia.datapersistencecoordinator

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.datapersistencecoordinator.extensions.toPersistenceFailureState
import com.zalsatia.dataprovider.DataProvided
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.DataProviderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

public class DataPersistenceCoordinator<ProviderValue, PersistableValue, PersistableFormat>(
    private val dataProvider: DataProvider<ProviderValue>,
    private val persisting: Persisting<List<PersistableValue>, PersistableFormat>,
    private val convert: (ProviderValue) -> PersistableValue,
    private val dataBatchSize: Int
) {

    /**
     * This scope is not tied to the collector, so the final partial save runs after the flow
     * completes, and its result never reaches the caller.
     */
    private val ioCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * This list is shared by every flow this instance returns, and persist clears it only after a
     * successful save, so a failed batch stays in it and keeps growing.
     */
    internal val persistableValues: MutableList<PersistableValue> = mutableListOf()

    public fun getDataPersistenceFlow(driveSurrogateId: String): Flow<DataPersistenceState> {
        return dataProvider.flow()
            .onEach { dataProviderState ->
                if (dataProviderState is DataProvided) {
                    val value = dataProviderState.value
                    val persistableValue = convert(value)
                    // With dataBatchSize 3, the third value makes the size 3, so the filter passes
                    // that state and map saves all three.
                    persistableValues += persistableValue
                }
            }
            // Only failures and full batches are passed on
            .filter { dataProviderState ->
                dataProviderState !is DataProvided || persistableValues.size >= dataBatchSize
            }
            .map { dataProviderState ->
                when (dataProviderState) {
                    is DataProvided -> persist(driveSurrogateId)
                    is DataProviderFailure ->
                        dataProviderState.toPersistenceFailureState()
                }
            }
            .onCompletion {
                if (persistableValues.isNotEmpty()) {
                    // Persist the remaining, incomplete batch, taken out of the list first so a
                    // collection that starts meanwhile keeps its own values
                    val remainingValues = persistableValues.toMutableList()
                    persistableValues.clear()
                    // The save is launched and not awaited, so a failure here is dropped.
                    ioCoroutineScope.launch {
                        persist(driveSurrogateId, remainingValues)
                    }
                }
            }
    }

    /**
     * By default this saves the shared list, and it clears only the list it was given; if save
     * throws, the values stay in that list.
     */
    private suspend fun persist(
        driveSurrogateId: String,
        values: MutableList<PersistableValue> = persistableValues
    ): DataPersistenceState {
        return try {
            val persisted = persisting.save(values, identifier = driveSurrogateId)
            /**
             * Clear the persistence list once the batch has been persisted successfully.
             */
            values.clear()
            DataBatchPersistenceSuccess(persisted)
        } catch (throwable: Throwable) {
            DataBatchPersistenceFailure(persistenceFailureReason = Reason.Failed(throwable))
        }
    }
}
