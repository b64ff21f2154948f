/*
 * Connects a network monitor's callbacks to the app. Logging calls go to AppLogger, and
 * connectivity changes become events sent to the shared network state machine. Foreground and
 * background transitions of the background state machine run the functions the monitor passes to
 * registerOn and unregisterOn.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.NetworkStateMachine
import asp.lockmail.core.domain.models.StateMachines
import com.ralvetro.android.network.monitoring.NetworkType
import com.ralvetro.crypttalk.logging.AppLogger
import app.network.monitor.NetworkListener

class NetworkMonitorAppDataSourceImpl : NetworkListener {

    override fun logError(text: String) {
        AppLogger.getInstance().logWarning(text)
    }

    override fun logInfo(text: String) {
        AppLogger.getInstance().logError(text)
    }

    /**
     * The function is not run now; each call adds another listener that runs it on every later
     * transition into InForeground.
     */
    override fun registerOn(function: () -> Unit) {
        StateMachines.background.listeners.add { _, to ->
            if (to == Background.SM.Companion.State.InForeground) {
                function()
            }
        }
    }

    override fun onDisconnected() {
        // The plus operator on the network state machine applies the event.
        StateMachines.network + NetworkStateMachine.SM.Companion.Event.EnterOffline
    }

    override fun onNetworkChanged(networkType: NetworkType, storedIp: String, init: Boolean) {
        // Passes the new network type, the stored IP and the init flag to the state machine inside
        // an EnterOnline event.
        StateMachines.network + NetworkStateMachine.SM.Companion.Event.EnterOnline(
            networkType,
            storedIp,
            init
        )
    }

    override fun unregisterOn(function: () -> Unit) {
        // Each call adds another listener that runs the function on every later transition into
        // InBackground.
        StateMachines.background.listeners.add { _, to ->
            if (to == Background.SM.Companion.State.InBackground) {
                function()
            }
        }
    }

    override fun logDebug(text: String) {
        AppLogger.getInstance().logDebug(text)
    }

}
