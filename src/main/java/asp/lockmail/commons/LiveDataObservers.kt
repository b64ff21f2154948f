/*
 * Holds LiveData observations bound to one lifecycle owner, keyed by a string id so one can be
 * replaced or all removed together. Every map change and observe call runs inside
 * AppScope.instance.runInUiScope. The observing flag is only stored here; callers set and read it.
 */
package asp.lockmail.commons

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import asp.lockmail.framework.utils.coroutine.AppScope

class LiveDataObservers(private val lifecycleOwner: LifecycleOwner) {
    private val observerMap = HashMap<String, DataObserver>()
    private var observing = false

    fun isObserving() = observing

    fun <T> addObserver(id: String, liveData: LiveData<T>?, observer: Observer<T>) {
        liveData ?: return

        AppScope.instance.runInUiScope {
            // A reused id replaces the map entry but leaves the earlier observation registered;
            // resetObserver removes it first.
            track(id, liveData, observer)
        }
    }

    fun <T> resetObserver(id: String, liveData: LiveData<T>?, observer: Observer<T>) {
        liveData ?: return

        AppScope.instance.runInUiScope {
            observerMap[id]?.let {
                // removeObservers drops every observer of that LiveData for this owner, not only
                // the one stored under this id.
                it.liveData.removeObservers(lifecycleOwner)
                observerMap.remove(id)
            }
            track(id, liveData, observer)
        }
    }

    fun setObserving(isObserving: Boolean) {
        observing = isObserving
    }

    fun clearObservers() {
        AppScope.instance.runInUiScope {
            observerMap.forEach {
                it.value.liveData.removeObservers(lifecycleOwner)
            }
            observerMap.clear()
        }
    }

    private fun <T> track(id: String, liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observe(lifecycleOwner, observer)
        observerMap[id] = DataObserver(liveData, observer)
    }

    private data class DataObserver(val liveData: LiveData<*>, val observer: Observer<*>)
}
