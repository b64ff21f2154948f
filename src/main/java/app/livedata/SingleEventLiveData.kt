/*
 * Wraps each observer so that it runs only while a shared pending flag is set, and clears that
 * flag atomically on delivery. setValue raises the flag before dispatching.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] for events: each value set or posted is delivered once, so a recreated view
 * that observes again does not receive a value that has already been handled.
 */
open class SingleEventLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    /**
     * Observes the events of this live data; each event reaches the observer once.
     */
    fun observeOnce(owner: LifecycleOwner, observer: Observer<in T>) {
        observe(owner, observer)
    }

    /**
     * LiveData.postValue ends in setValue on the main thread, so posted values raise the flag too.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
