/*
 * Defines the failure state of a provider, carrying why it failed.
 */
package com.zalsatia.dataprovider

data class DataProviderFailure<Value>(val reason: Reason) : DataProviderState<Value>()
