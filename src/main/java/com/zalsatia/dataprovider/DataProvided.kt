/*
 * Defines the success state of a provider, holding the delivered value.
 */
package com.zalsatia.dataprovider

data class DataProvided<Value>(val value: Value) : DataProviderState<Value>()
