/*
 * Converts a provider failure into a batch persistence failure by mapping its reason onto the
 * coordinator's matching reason.
 */
package com.zalsatia.datapersistencecoordinator.extensions

import com.zalsatia.datapersistencecoordinator.DataBatchPersistenceFailure
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.Reason

internal fun <Data> DataProviderFailure<Data>.toPersistenceFailureState(): DataBatchPersistenceFailure {
    // Exhaustive over the sealed Reason, so a new subclass must be mapped here; only Failed keeps
    // its throwable.
    val reason = when(val reason = reason){
        is Reason.Failed -> com.zalsatia.datapersistencecoordinator.Reason.ProviderFailed(reason.throwable)
        is Reason.Disabled -> com.zalsatia.datapersistencecoordinator.Reason.ProviderDisabled
        is Reason.Forbidden -> com.zalsatia.datapersistencecoordinator.Reason.ProviderForbidden
    }
    return DataBatchPersistenceFailure(reason)
}
