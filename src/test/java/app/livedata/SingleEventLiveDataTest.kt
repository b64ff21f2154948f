/*
 * Checks that a value observed through observeOnce reaches only the owner that was live when it
 * was set. The destroyed first owner misses the later value, and the new owner does not get the
 * earlier one replayed.
 */
package app.livedata

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** View models hand alerts and navigation events to their screens through SingleEventLiveData. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleEventLiveDataTest {

    private class ViewOwner : LifecycleOwner {
        /**
         * Starts RESUMED, so observers added with this owner are active at once. destroy() moving
         * the owner to DESTROYED is what ends the first observer.
         */
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
        fun destroy() { registry.currentState = Lifecycle.State.DESTROYED }
    }

    @Test
    fun anEventHandledByOneViewIsNotReplayedToTheRecreatedView() {
        val events = SingleEventLiveData<String>()
        val first = mutableListOf<String>()
        val firstView = ViewOwner()
        events.observeOnce(firstView) { first.add(it) }

        events.value = "alert"
        firstView.destroy()

        val second = mutableListOf<String>()
        events.observeOnce(ViewOwner()) { second.add(it) }
        // Set after the second owner subscribes. If "alert" were replayed, second would start with
        // it and fail the assertion below.
        events.value = "next"

        assertEquals(listOf("alert"), first)
        assertEquals(listOf("next"), second)
    }
}
