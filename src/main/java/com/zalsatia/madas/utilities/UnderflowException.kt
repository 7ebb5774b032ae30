/*
 * Unchecked exception that RingBuffer.dequeue throws when it is called on an empty buffer.
 */
package com.zalsatia.madas.utilities

class UnderflowException(msg: String) : RuntimeException(msg)
