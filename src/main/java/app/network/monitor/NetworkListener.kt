/*
 * Receives network changes and disconnects, takes log text at three levels, and registers or
 * unregisters callbacks.
 */
package app.network.monitor

import com.ralvetro.android.network.monitoring.NetworkType

interface NetworkListener {
    fun onNetworkChanged(networkType: NetworkType, storedIp: String, init: Boolean)
    fun onDisconnected()
    fun logDebug(text: String)
    fun logInfo(text: String)
    fun logError(text: String)
  fun registerOn(function: () -> Unit)
  fun unregisterOn(function: () -> Unit)
}
