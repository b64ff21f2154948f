/*
 * Seeds the value from the shared network state machine, then keeps it current through a listener
 * added in init and removed in onCleared.
 */
package asp.lockmail.scenes.common.maskable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import asp.lockmail.core.domain.models.NetworkStateMachine
import asp.lockmail.core.domain.models.StateMachines

/**
 * Tells a [MaskableActivity] whether the device has a network, from the network state machine.
 */
class MaskableViewModel : ViewModel() {
    /**
     * Starts with the machine's current hasNetwork, so observers get a value before any
     * transition.
     */
    private val networkLiveData = MutableLiveData(StateMachines.network.hasNetwork)

    val hasNetwork: LiveData<Boolean> get() = networkLiveData

    // Transitions may come from any thread, so the value is posted.
    private val networkListener = { _: NetworkStateMachine.SM.Companion.State, to: NetworkStateMachine.SM.Companion.State ->
        networkLiveData.postValue(to != NetworkStateMachine.SM.Companion.State.None)
    }

    init {
        StateMachines.network.listeners.add(networkListener)
    }

    override fun onCleared() {
        // Removal needs the same lambda instance, hence the stored val; without removal the shared
        // machine would keep this view model reachable after it is cleared.
        StateMachines.network.listeners.remove(networkListener)
        super.onCleared()
    }
}
