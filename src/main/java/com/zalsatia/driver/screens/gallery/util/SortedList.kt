package com.zalsatia.driver.screens.gallery.util

/**
 * Ordered [ArrayList] which ensures that the items remain in [Comparable.compareTo] order.
 *
 * This inherits the behavior of [ArrayList] but modifies other behavior to maintain the comparable
 * order.  Removal is no different from [ArrayList], but adding an element will enter this element
 * in its sorted index.  Adding or setting an element at a specific index is not supported.
 *
 * Likewise, any range removal functions like [removeRange] or [removeAll] will function similarly
 * but sorting is maintained naturally.
 */
class SortedList<T : Comparable<T>> : ArrayList<T> {
    constructor() : super()

    /**
     * Only a SortedList is accepted because the ArrayList copy constructor keeps the source order
     * without sorting it.
     */
    constructor(other: SortedList<T>) : super(other)

    /**
     * Synonym for [removeAt], but more descriptive in this context.
     */
    fun removeItemAt(i: Int): T = removeAt(i)

    override fun add(element: T): Boolean {
        // An element equal to existing ones goes at the index binarySearch reports, which keeps
        // the list in order.
        super.add(findInsertionIndex(element), element)
        return true
    }

    override fun add(index: Int, element: T) {
        throw UnsupportedOperationException("Adding an element at a specific index is not supported in SortedList.")
    }

    /**
     * Each element is placed by its own binary search, so the input does not need to be sorted.
     * Returns false only when elements is empty.
     */
    override fun addAll(elements: Collection<T>): Boolean {
        var hasChanged = false
        for (element in elements) {
            super.add(findInsertionIndex(element), element)
            hasChanged = true
        }
        return hasChanged
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        throw UnsupportedOperationException("Adding elements at a specific index is not supported in SortedList.")
    }

    /**
     * Replacing at an index could break the order, so only add and remove are allowed.
     */
    override fun set(index: Int, element: T): T {
        throw UnsupportedOperationException("Replacing an element at a specific index is not supported in SortedList.")
    }

    /**
     * Find the proper insertion index, even if there are one or more equal elements.
     *
     * [binarySearch] returns either the index of an equal element or the encoded insertion point
     * that maintains the order.
     */
    private fun findInsertionIndex(element: T): Int {
        val tentativeIndex = binarySearch(element)
        // For example, adding 4 to [1, 3, 5] gives binarySearch -3, and -(-3 + 1) = 2, so 4 is
        // inserted at index 2.
        return if (tentativeIndex >= 0) {
            tentativeIndex
        } else {
            // See docs for binarySearch regarding negative value of -(i + 1).
            -(tentativeIndex + 1)
        }
    }
}
