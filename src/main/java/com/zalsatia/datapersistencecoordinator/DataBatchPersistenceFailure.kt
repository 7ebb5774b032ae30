package com.zalsatia.datapersistencecoordinator

/**
 * A batch that could not be saved, or a failure passed on from the provider.
 */
data class DataBatchPersistenceFailure(val persistenceFailureReason: Reason) : DataPersistenceState()
