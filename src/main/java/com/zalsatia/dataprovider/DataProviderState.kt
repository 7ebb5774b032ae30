/*
 * Sealed root of provider states, letting when checks be exhaustive.
 */
package com.zalsatia.dataprovider

sealed class DataProviderState<Value>
