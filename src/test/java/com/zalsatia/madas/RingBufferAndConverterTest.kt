/*
 * Checks RingBuffer's overwrite and underflow rules and two unit conversions in Converter, each in
 * its own test.
 */
package com.zalsatia.madas

import com.zalsatia.madas.utilities.Converter
import com.zalsatia.madas.utilities.RingBuffer
import com.zalsatia.madas.utilities.UnderflowException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class RingBufferAndConverterTest {

    @Test
    fun ringBufferDropsTheOldestWhenFullAndRefusesToDequeueWhenEmpty() {
        val buffer = RingBuffer<Int>(3)
        // An empty buffer reports null for current rather than throwing.
        assertNull(buffer.current())
        buffer.enqueue(1)
        // With a single item there is no earlier one, so previous is null.
        assertNull(buffer.previous())

        // tail passes through every slot, wrapping twice
        (2..7).forEach {
            // After each enqueue, current is the newest item and previous the one before it,
            // including across the wrap from the last slot back to the first.
            buffer.enqueue(it)
            assertEquals(it, buffer.current())
            assertEquals(it - 1, buffer.previous())
        }
        // Seven items in three slots leave 5, 6, 7, oldest first; 1 to 4 were overwritten.
        assertEquals(listOf(5, 6, 7), buffer.contents())

        // Dequeue returns the oldest first, and after three calls the buffer is empty, so a fourth
        // throws UnderflowException.
        assertEquals(listOf(5, 6, 7), List(3) { buffer.dequeue() })
        assertThrows(UnderflowException::class.java) { buffer.dequeue() }
    }

    @Test
    fun converterTurnsMetresIntoMilesAndMetresPerSecondIntoMilesPerHour() {
        // A mile is a little over 1609 m, so 1609 m gives about 0.9998, within the 0.001
        // tolerance.
        assertEquals(1.0f, Converter.convertMetersToMiles(1609f), 0.001f)
        // 10 m/s times about 2.237 gives 22.37 mph, checked to 0.01.
        assertEquals(22.37f, Converter.convertMetersPerSecondToMilesPerHour(10f), 0.01f)
    }
}
