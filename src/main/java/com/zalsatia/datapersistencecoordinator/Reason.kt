package com.zalsatia.datapersistencecoordinator

/**
 * Failed is a save that threw; the Provider* reasons mirror the provider's own Reason.
 */
sealed class Reason {
    data class Failed(val throwable: Throwable) : Reason()
    data class ProviderFailed(val throwable: Throwable) : Reason()
    object ProviderDisabled : Reason()
    object ProviderForbidden : Reason()
}
