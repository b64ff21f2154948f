package app.gateway

import app.keystore.StatusFlags

/**
 * Support is taken solely from StatusFlags.isEnabled; no other condition is checked here.
 */
class DeviceCheckGateway(
    private val dataSource: StatusFlags,
) {
    fun isSupported(): Boolean = dataSource.isEnabled
}
