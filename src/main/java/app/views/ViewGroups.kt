package app.views

import android.view.View
import android.view.ViewGroup

object ViewGroups {

  /** Returns a [Sequence] over the direct child [View]s of a [ViewGroup]. */
  fun ViewGroup.children(): Sequence<View> = object : Sequence<View> {
    override fun iterator() = childIterator()
  }

  /** Returns a [Sequence] over all descendant [View]s of a [ViewGroup]. */
  fun ViewGroup.descendants(): Sequence<View> =
      object : Sequence<View> {
        // Each child that is a ViewGroup supplies an iterator over its own children; other views
        // give null.
        override fun iterator(): Iterator<View> =
            TreeIterator(children().iterator()) { it.descendantsIterator() }
      }

  /**
   * An iterator that's more nicely behaved than [ViewGroup.getChildAt] because it actually
   * does some bounds checking and throws if an index is invalid.
   */
  private fun ViewGroup.childIterator(): Iterator<View> {
    class ChildViewIterator : MutableIterator<View> {
      private var index: Int = 0

      override fun next(): View {
        // getChildAt returns null for an out-of-range index; that null becomes
        // IndexOutOfBoundsException instead of leaking out.
        return getChildAt(index++) ?: throw IndexOutOfBoundsException()
      }

      override fun hasNext(): Boolean = index < childCount

      override fun remove() {
        // Steps the index back so the child that shifts into the removed slot is returned by the
        // next call.
        removeViewAt(--index)
      }
    }

    return ChildViewIterator()
  }

  /**
   * If the receiver is a [ViewGroup], returns an iterator over its children. Otherwise
   * returns null.
   */
  private fun View.descendantsIterator(): Iterator<View>? = when (this) {
    is ViewGroup -> children().iterator()
    else -> null
  }

}
