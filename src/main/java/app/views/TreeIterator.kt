/*
 * Walks nested iterators with an explicit stack instead of recursion, so a deep tree does not grow
 * the call stack.
 */
package app.views

/**
 * Depth-first, pre-order iterator over a tree: each element is returned, then the elements of the
 * iterator [getChildIterator] gives for it (null for a leaf).
 */
internal class TreeIterator<T>(
    rootIterator: Iterator<T>,
    private val getChildIterator: (T) -> Iterator<T>?
) : Iterator<T> {
    private val stack = mutableListOf<Iterator<T>>()

    private var iterator: Iterator<T> = rootIterator

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): T {
        val item = iterator.next()
        prepareNextIterator(item)
        return item
    }

    /**
     * Keeps the rule that the current iterator has a next item or the stack is empty, so hasNext
     * only needs to look at the current one. For example, with root [A, B] and A's children [a1]:
     * returning A pushes the root, returning a1 exhausts its iterator and pops back, and then B
     * follows.
     */
    private fun prepareNextIterator(item: T) {
        val childIterator = getChildIterator(item)
        // An empty child iterator is not pushed, because it would make hasNext end the walk early.
        if (childIterator != null && childIterator.hasNext()) {
            stack.add(iterator)
            iterator = childIterator
        } else {
            while (!iterator.hasNext() && stack.isNotEmpty()) {
                iterator = stack.removeAt(stack.lastIndex)
            }
        }
    }
}
