/*
 * Lets a heap element record its owning heap and array slot.
 */
package util.heap

/**
 * Heap element.
 */
interface HeapNode {
    var heap: BinaryHeap<*>?
    var index: Int
}
