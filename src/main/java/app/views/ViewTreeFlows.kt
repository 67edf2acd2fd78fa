package app.views

import android.view.View
import android.view.ViewGroup
import app.views.ViewGroups.descendants

/**
 * Contains extension functions for [View]s to get
 * [sequences][Sequence] of their view tree members.
 */
object ViewTreeFlows {

    /**
     * @return A [Sequence] of this view and all the views under it in the view
     * tree (i.e. all view hierarchy descendants of this view, recursively).
     */
    fun View.viewTreeFlow(): Sequence<View> {
        // Lazy: no view is visited until the sequence is iterated.
        return sequence {
            // The receiver comes first, so a plain View yields a one-element sequence.
            yield(this@viewTreeFlow)
            if (this@viewTreeFlow is ViewGroup) {
                yieldAll(this@viewTreeFlow.descendants())
            }
        }
    }

    /**
     * Posts [action] with [View.postOnAnimationDelayed] and returns the posted [Runnable].
     */
    fun View.postDelayed(delayMillis: Long, action: () -> Unit): Runnable {
        val runnable = Runnable {
            runAction(action)
        } //distinct instance w/captured action object
        // Returning this exact Runnable lets callers cancel it later with removeCallbacks.
        postOnAnimationDelayed(runnable, delayMillis)
        return runnable
    }

    private fun runAction(action: () -> Unit) {
        action.invoke()
    }
}
