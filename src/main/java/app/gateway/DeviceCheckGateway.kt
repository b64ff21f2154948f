package app.gateway

import app.keystore.BooleanParameterSource
import asp.lockmail.core.data.datasources.BooleanParameter

/**
 * Support is taken solely from the server's Play Integrity switch; no other condition is checked
 * here.
 */
class DeviceCheckGateway(
    private val dataSource: BooleanParameterSource,
) {
    fun isSupported(): Boolean = dataSource.isEnabled(BooleanParameter.PlayIntegritySupported)
}
