/*
 * Holds a swappable factory that produces a flow of provider states.
 */
package com.zalsatia.dataprovider

import kotlinx.coroutines.flow.Flow

class DataProvider<Value> (var flow: () -> Flow<DataProviderState<Value>>) {
    companion object
}
