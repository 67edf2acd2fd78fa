/*
 * Delivers each set value to observers at most once: setValue raises a pending flag, and observe
 * wraps every observer so it forwards a value only after clearing that flag.
 */
package app.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            notifyIfPending(this, observer, value)
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    private fun notifyIfPending(
        liveData: SingleEventLiveData<T>,
        observer: Observer<in T>,
        value: T,
    ) {
        val pending = liveData.pending
        // Atomic test-and-clear, so among several observers only the first to run receives a
        // value.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
