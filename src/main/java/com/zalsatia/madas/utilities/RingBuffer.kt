/*
 * Stores items in a fixed list indexed by head, the oldest slot, and tail, the next write slot;
 * both wrap modulo maxSize, and capacity counts the stored items. enqueue writes at tail and
 * dequeue reads at head, while current and previous look back from tail without removing anything.
 */
package com.zalsatia.madas.utilities

/**
 * Fixed-size circular buffer; enqueueing into a full buffer drops the oldest item.
 */
class RingBuffer<T>(val maxSize: Int = 10) {
    val array = MutableList<T?>(maxSize) { null }
    var head = 0
    var tail = 0
    var capacity = 0

    fun clear() {
        head = 0
        tail = 0
        capacity = 0
    }

    fun enqueue(item: T) : RingBuffer<T> {
        if (capacity == maxSize) dequeue()
        array[tail] = item
        tail = (tail + 1) % maxSize
        capacity++
        return this
    }

    fun dequeue() : T? {
        if (capacity == 0) throw UnderflowException("Queue is empty, can't dequeue()")

        val result = array[head]
        head = (head + 1) % maxSize
        capacity--
        return result
    }

    fun current() : T? {
        return if (capacity > 0) {
            if (tail == 0) array[maxSize - 1] else array[tail - 1]
        } else {
            null
        }
    }

    fun previous() : T? {
        return if (capacity > 1) {
            // With maxSize 3, after enqueueing a, b, c and d, tail is 1, so current reads slot 0
            // (d) and previous wraps to slot 2 (c).
            when (tail) {
                0 -> array[maxSize - 2]
                1 -> array[maxSize - 1]
                else -> array[tail - 2]
            }
        } else {
            null
        }
    }

    fun peek() = array[head]

    /**
     * When tail equals head, the buffer is either empty or full, so both checks return false.
     */
    fun isNormal() : Boolean = tail > head
    fun isFlipped() : Boolean = tail < head

    override fun toString(): String {
        val out = StringBuilder()
        out.append(contents().joinToString(", ", "{", "}"))
        out.append(" [capacity=" + capacity + ", H=" + head + ", T=" + tail + "]")
        return out.toString()
    }

    fun contents(): MutableList<T?> {
        val result = MutableList<T?>(0) { null }
        var index = head
        var count = capacity
        while (count > 0) {
            result.add(array[index])
            index = (index + 1) % maxSize
            count -= 1
        }
        return result
    }
}
