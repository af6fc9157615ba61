/*
 * Keeps a min-heap in a growable array where each node records the heap holding it and its own
 * slot, so a given node can be removed without searching. add places a node in the first free slot
 * and sifts it up. removeAt moves the last node into the freed slot and sifts it whichever way
 * restores order, and poll does this at the root. swap keeps each node's index in step with its
 * slot. peek, remove and poll lock on the heap instance.
 */
package util.heap

import coroutines.Debug
import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Binary min-heap whose elements keep track of their own heap and index.
 */
class BinaryHeap<T> where T : HeapNode, T : Comparable<T> {

    companion object {
        val SIZE_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(BinaryHeap::class.java, "_size")
    }

    /**
     * Created lazily with four slots and doubled when full; slots at index size and above are
     * null.
     */
    var elements: Array<T?>? = null
    @Volatile
    private var _size = 0

    fun add(node: T) {
        if (Debug.assertionsEnabled() && node.heap != null) {
            throw AssertionError()
        }

        node.heap = this

        val array = ensureCapacity()
        // The post-increment yields the old size, so with three nodes the new one lands in slot 3
        // and size becomes 4.
        val index = size++

        array[index] = node
        node.index = index
        siftUp(index)
    }

    fun peek(): T? = synchronized(this) { first }

    fun ensureCapacity(): Array<T?> {
        var array = elements
        if (array == null) {
            array = arrayOfNulls<HeapNode>(4) as Array<T?>
            elements = array
        } else if (size >= array.size) {
            // A full array of 4 is copied into one of 8, keeping existing nodes in their slots.
            array = Arrays.copyOf(array, size * 2)
            elements = array
        }

        return array
    }

    fun remove(node: T): Boolean = synchronized(this) {
        // A null heap means the node was never added or was already removed, so nothing is
        // touched.
        val heap = node.heap
        if (heap == null) {
            return false
        }
        val index = node.index
        if (Debug.assertionsEnabled() && index < 0) {
            throw AssertionError()
        }
        removeAt(index)

        return true
    }

    fun removeAt(i: Int): T {
        if (Debug.assertionsEnabled() && size <= 0) {
            throw AssertionError()
        }
        val array = elements!!
        // Decrementing first makes size the index of the last occupied slot.
        size--
        if (i < size) {
            swap(i, size)
            // The node moved into slot i may be smaller than its parent, so it must go up, or
            // larger than its children, so it must go down; for slot 4 the parent is 1.
            val parent = (i - 1) / 2
            if (i > 0 && array[i]!! < array[parent]!!) {
                swap(i, parent)
                siftUp(parent)
            } else {
                siftDown(i)
            }
        }
        // After the swap, the node being removed sits in the old last slot; clearing its heap and
        // setting index to -1 makes a later remove return false.
        val last = array[size]!!
        if (Debug.assertionsEnabled() && last.heap !== this) {
            throw AssertionError()
        }
        last.heap = null
        last.index = -1
        array[size] = null
        return last
    }

    fun poll() = synchronized(this) {
        return@synchronized if (size > 0) removeAt(0) else null
    }

    fun siftDown(index: Int) {
        var i = index
        while (true) {
            // For slot 1 the children are 3 and 4.
            var child = i * 2 + 1 // left child index
            if (child >= size) {
                return
            }
            val array = elements!!
            val right = child + 1 // right child index
            // The smaller child is chosen so that, once swapped up, it is no greater than its
            // sibling.
            if (right < size && array[right]!! < array[child]!!) {
                child = right
            }
            if (array[i]!! <= array[child]!!) {
                break
            }
            swap(i, child)
            i = child
        }
    }

    fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val array = elements!!
            // Slots 5 and 6 both have parent 2.
            val parent = (i - 1) / 2
            if (array[parent]!! <= array[i]!!) {
                break
            }
            swap(i, parent)
            i = parent
        }
    }

    fun swap(i: Int, j: Int) {
        val array = elements!!
        val second = array[j]!!
        val first = array[i]!!
        array[i] = second
        array[j] = first
        // Indices move with the nodes so that remove can find a node by its index.
        second.index = i
        first.index = j
    }

    val first: T?
        get() {
            val array = elements
            // Null when the array was never created or slot 0 was cleared by the last removal.
            return array?.get(0)
        }

    fun isEmpty(): Boolean = size == 0

    /**
     * Backed by the volatile _size, the field that SIZE_UPDATER also targets.
     */
    var size: Int
        get() = _size
        set(value) {
            _size = value
        }
}
