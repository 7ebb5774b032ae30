/*
 * Base type for the states the coordinator's persistence flow emits.
 */
package com.zalsatia.datapersistencecoordinator

public sealed class DataPersistenceState
