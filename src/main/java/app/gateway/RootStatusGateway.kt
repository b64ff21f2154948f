/*
 * Reports root status as AccountState.getLabel's String, unchanged.
 */
package app.gateway

import app.keystore.AccountState

class RootStatusGateway(
    private val rootStatusDataSource: AccountState,
) {
    fun getRootStatus(): String = rootStatusDataSource.getLabel()
}
