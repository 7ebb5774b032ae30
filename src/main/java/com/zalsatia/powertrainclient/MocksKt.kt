/*
 * Client for when no car exists, whose event flow completes immediately without emitting.
 */
@file:JvmName("MocksKt")

package com.zalsatia.powertrainclient

import kotlinx.coroutines.flow.flow

fun PowerTrainClient.Companion.carNotAvailable(): PowerTrainClient = PowerTrainClient(flow<PowerTrainEvent> {})
