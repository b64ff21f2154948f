/*
 * Callback contract for changes in network info, changes in connection type and loss of a network.
 */
package app.network.monitor

import network.NetworkInfo
import com.ralvetro.android.network.monitoring.ConnectionType

  interface ConnectionListener {
    fun onNetworkInfoChanged(networkInfo: NetworkInfo)
    fun onConnectionTypeChanged(newConnectionType: ConnectionType, init: Boolean = false)
    fun onNetworkLost(networkHandle: Long)
}
