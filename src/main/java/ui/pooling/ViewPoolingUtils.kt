package ui.pooling

import android.view.View
import android.view.ViewGroup
import app.views.children
import app.views.viewTreeFlow

/** Provides utilities for managing View recycling/pooling. */
object ViewPoolingUtils {
  /** Tag holding whether a [View] is a pooling container. */
  @JvmField val isPoolingContainerTag = R.id.is_pooling_container_tag

  /** Tag for the [PoolingContainerState] attached to a [View]. */
  @JvmField val poolingContainerListenerHolderTag = R.id.pooling_container_listener_holder_tag

  /** Recycles the pooling state of [view] and all its descendants. */
  fun recycleTree(view: View) {
    // The root view is recycled together with every view below it.
    view.viewTreeFlow().forEach { it.getPoolingState().recycle() }
  }

  /**
   * Only direct children are recycled; deeper descendants and the group itself are left alone.
   */
  fun recycleChildren(viewGroup: ViewGroup) =
    viewGroup.children.forEach { it.getPoolingState().recycle() }

  /**
   * Returns the [PoolingContainerState] of this [View], creating and attaching a new one if none
   * is attached yet.
   */
  fun View.getPoolingState(): PoolingContainerState {
    // Null when no state is attached. Any other type stored under this tag makes the cast throw.
    var state = getTag(poolingContainerListenerHolderTag) as PoolingContainerState?
    if (state == null) {
      state = PoolingContainerState()
      // Stored on the view, so later calls return this same instance.
      setTag(poolingContainerListenerHolderTag, state)
    }
    return state
  }

  /** Marks whether this [View] is a pooling container. */
  fun View.setPoolingContainer(isPoolingContainer: Boolean) {
    setTag(isPoolingContainerTag, isPoolingContainer)
  }
}
