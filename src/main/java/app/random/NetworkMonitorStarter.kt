/*
 * Creates a NetworkMonitor for the given context with a new app data source; the instance is not
 * stored here.
 */
package app.random

import android.content.Context
import asp.lockmail.framework.datasources.NetworkMonitorAppDataSourceImpl
import com.ralvetro.android.network.monitoring.NetworkMonitor

object NetworkMonitorStarter {
    fun startNetworkMonitor(context: Context) {
        val appDataSource = NetworkMonitorAppDataSourceImpl()

        NetworkMonitor(
            context = context,
            appServices = appDataSource
        )
    }
}
