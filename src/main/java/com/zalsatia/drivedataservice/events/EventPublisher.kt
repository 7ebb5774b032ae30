/*
 * Broadcasts each event to every active subscriber through a shared flow without replay.
 */
package com.zalsatia.drivedataservice.events

import kotlinx.coroutines.flow.MutableSharedFlow

open class EventPublisher() {
    private val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 512)

    /**
     * Returns false when a slow subscriber has filled the 512-slot buffer.
     */
    open fun publish(event: Event): Boolean = this.eventFlow.tryEmit(event)

    open suspend fun subscribe(subscriber: EventCollector<Event>) {
        this.eventFlow.collect { subscriber.onEvent(it) }
    }
}
