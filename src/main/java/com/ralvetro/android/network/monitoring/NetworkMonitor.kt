/*
 * Tracks the device's connectivity and reports each change of the active network's transport to a
 * NetworkListener. ConnectivityManager callbacks and the constructor turn the active network's
 * capabilities into a ConnectionType through getCurrentConnectionType, then pass it through
 * updateConnectionType. That method drops repeated Wifi or Cellular reports while the IP is
 * unchanged, and ConnectionObserver maps what is left to a NetworkType that goes to the listener.
 * The fields connectionType and storedIp hold the last reported state; both are reset when the
 * listener's unregister hook runs. NetworkQuery wraps ConnectivityManager to build NetworkInfo
 * snapshots, and a nested BroadcastReceiver forwards the addresses of the Wi-Fi P2P group
 * interface. The constructor also logs the data saver, standby bucket and battery optimisation
 * state.
 */
package com.ralvetro.android.network.monitoring

import android.Manifest
import android.annotation.SuppressLint
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import app.network.monitor.ConnectionListener
import app.network.monitor.NetworkListener
import network.AddressInfo
import network.NetworkInfo
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * Construction has side effects: it registers two broadcast receivers and a network callback,
 * requests a cellular network, and hands lifecycle hooks to appServices.
 */
class NetworkMonitor(val context: Context, private val appServices: NetworkListener) {

    /**
     * Declared before wifiDirectDelegate because Kotlin runs property initializers in declaration
     * order and the delegate receives this listener.
     */
    private var connectionListener: ConnectionListener = ConnectionObserver()

    /**
     * The single default-network callback; null whenever no callback is registered, which
     * registerNetworkCallback and unregisterNetworkCallback2 rely on.
     */
    private var networkCallback: NetworkCallback? = null
    /**
     * Callback passed to requestCellularNetwork, or null if the ConnectivityManager was
     * unavailable or the request threw SecurityException.
     */
    private var cellularCallback: NetworkCallback? = null
    /**
     * Built during property initialization, before the init block, so the Wi-Fi P2P receiver is
     * registered as soon as the monitor is constructed.
     */
    private var wifiDirectDelegate = WifiDirectManagerDelegate(connectionListener, context, appServices)

    /**
     * Last reported type; Unknown is not Wifi or Cellular, so from this state the next
     * updateConnectionType always reports.
     */
    private var connectionType = ConnectionType.Unknown
    /**
     * Primary host address of the active network at the last reported change, or empty when none;
     * ConnectionObserver sends it with onNetworkChanged.
     */
    private var storedIp: String = ""

    private var networkQuery: NetworkQuery = NetworkQuery()

    /**
     * Receives ACTION_RESTRICT_BACKGROUND_CHANGED; it logs only when the active network is
     * metered, so on an unmetered network a data saver change produces no log.
     */
    private val dataSaverReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = networkQuery.getConnectivityManager()

            connectivityManager?.run {
                if (connectivityManager.isActiveNetworkMetered) {
                    // Only the three listed statuses are logged; any other value is ignored.
                    when (connectivityManager.restrictBackgroundStatus) {
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> appServices.logInfo("NETWORK: data saver mode is active!!!")
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> appServices.logError("NETWORK: data saver mode is not active.")
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> appServices.logInfo("NETWORK: data saver mode is active, but application is whitelisted!!!")
                    }
                }
            }
        }
    }

    init {
        // The callback is registered before the type and IP are seeded below.
        registerNetworkCallback()

        // Seeding the type and IP here means a later callback that reports the same Wifi or
        // Cellular network with the same IP is dropped by updateConnectionType.
        connectionType = getCurrentConnectionType()
        val network = networkQuery.getActiveNetwork()
        storedIp = networkQuery.getNetworkInfo(network)?.getPrimaryHostAddress() ?: ""

        // Request a cellular network in addition to the active one; the callback is kept only if the request succeeds.
        cellularCallback = if (networkQuery.isAvailable()) {
            val cellularCallback = NetworkCallback()
            try {
                networkQuery.requestCellularNetwork(cellularCallback)
                cellularCallback
            } catch (se: SecurityException) {
                appServices.logError("Unable to obtain permission to request a cellular network.")
                null
            }
        } else {
            null
        }

        // Reads the type again into a local that shadows the field; the field itself is not
        // changed here.
        val connectionType = getCurrentConnectionType()
        appServices.logError("Network connection type is init: ${connectionType.name}")

        // Reported directly with init set to true, bypassing the duplicate check in
        // updateConnectionType, so the listener always gets a first state.
        connectionListener.onConnectionTypeChanged(connectionType, true)

        context.registerReceiver(dataSaverReceiver, IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED))

        logStandbyBucket()

        // The Boolean result is discarded; the call is made for its log line.
        isBatteryOptimizationActive()

        registerLifecycleCallbacks()
    }

    fun isBatteryOptimizationActive(): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        // It's check if app battery optimisation install to us
        val isBatteryOptimizationActive = !powerManager.isIgnoringBatteryOptimizations(context.packageName)

        if (isBatteryOptimizationActive) {
            appServices.logInfo("Battery optimization is active for the application.")
        } else {
            appServices.logInfo("Battery optimization is not active for the application.")
        }

        return isBatteryOptimizationActive
    }

    /**
     * Если тип сетевого интерфейса изменился, то сообщит сервису о новом типе соединения
     *
     * @param connectionType
     */
    fun updateConnectionType(connectionType: ConnectionType) {
        // Reads the IP of the current active network, not of any network passed to a callback.
        val networkInfo = networkQuery.getNetworkInfo(networkQuery.getActiveNetwork())
        val ip = networkInfo?.getPrimaryHostAddress() ?: ""
        if (this.connectionType == ConnectionType.Wifi && connectionType == ConnectionType.Wifi && ip == storedIp) {
            return
        }
        if (this.connectionType == ConnectionType.Cellular && connectionType == ConnectionType.Cellular && ip == storedIp) {
            return
        }

        // Stored before the listener runs because ConnectionObserver reads storedIp while handling
        // the change.
        storedIp = ip

        appServices.logError("Network connection type is changed: ${connectionType.name} storedIp: $storedIp")

        connectionListener.onConnectionTypeChanged(connectionType)

        // Updated after the listener call, so during onConnectionTypeChanged the field still holds
        // the previous type.
        this.connectionType = connectionType

    }

    // Получить текущий тип соединения
    fun getCurrentConnectionType(): ConnectionType {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        // Checks run in order, so a network listing both VPN and Wi-Fi transports is reported as
        // Wifi. Transports that isNetworkAvailable2 accepts but are not matched here, such as USB
        // or LOWPAN, end as Unknown.
        return when {
            // isNetworkAvailable2 queries the active network again, so a null network or null
            // capabilities give None before the transport checks.
            !isNetworkAvailable2() -> ConnectionType.None // Нет соединения
            (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) -> ConnectionType.Wifi
            (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) -> ConnectionType.Cellular
            (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) -> ConnectionType.Ethernet
            (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) -> ConnectionType.Bluetooth
            (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) -> ConnectionType.Vpn
            else -> ConnectionType.Unknown  // Неизвестный тип соединения
        }
    }

    /**
     * Returns ConnectionType.None if the active network has capabilities but is not a VPN,
     * otherwise the current connection type.
     */
    fun resolveConnectionType(): ConnectionType {
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connManager.activeNetwork

        val linkCaps = connManager.getNetworkCapabilities(network)
        // Only a VPN network, or one with null capabilities, reaches getCurrentConnectionType;
        // null capabilities then give None there too. A VPN over Wi-Fi therefore yields Wifi, and
        // any non-VPN network yields None.
        if (linkCaps != null && !linkCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return ConnectionType.None
        }
        return getCurrentConnectionType()
    }


    fun registerLifecycleCallbacks() {

        // Hook run when appServices fires its register event: re-reads the type, reports it unless
        // it is a duplicate, and registers a fresh callback.
        appServices.registerOn {
            appServices.logDebug("On register: ${isNetworkAvailable2()}")

            val type = getCurrentConnectionType()

            updateConnectionType(type)

            registerNetworkCallback()
        }

        appServices.unregisterOn {
            appServices.logDebug("On unregister receiver")

            // Resetting to Unknown and an empty IP makes the next updateConnectionType report even
            // if the same Wifi network returns with the same address.
            connectionType = ConnectionType.Unknown
            storedIp = ""
            appServices.onDisconnected()

            unregisterNetworkCallback2()

        }
    }

    fun isNetworkAvailable2(): Boolean {

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork

        if (activeNetwork == null) {
            appServices.logError("isNetworkAvailable(): false, not have activeNetwork")
        }
        // Returns false with a log when there is no active network, and the same happens below for
        // null capabilities.
        if (activeNetwork == null) return false

        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        if (capabilities == null) {
            appServices.logError("isNetworkAvailable(): false, not have networkCapabilities")
        }

        if (capabilities == null) return false

        // Only the listed transports count as available; a network whose sole transport is VPN
        // falls to the else branch and returns false, so getCurrentConnectionType reports None for
        // it.
        val isHaveInternet = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> {
                // The API level checks guard the getters used in the logs: transportInfo needs
                // Android 10 and the capabilities array needs Android 12.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    appServices.logError("isNetworkAvailable(): false, transportInfo: ${capabilities.transportInfo}")
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    appServices.logError("isNetworkAvailable(): false, capabilities: ${capabilities.capabilities}")
                }

                appServices.logError("isNetworkAvailable(): falses")
                false
            }
        }

        return isHaveInternet
    }

    fun logStandbyBucket() {
        // appStandbyBucket exists from Android 9; on older versions nothing is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

            // Get the standby state of the app
            val standbyBucket = usageStatsManager.appStandbyBucket

            // Log the standby state
            when (standbyBucket) {
                UsageStatsManager.STANDBY_BUCKET_ACTIVE -> appServices.logError("Application standby bucket: ACTIVE.")

                UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> appServices.logError("Application standby bucket: WORKING SET.")

                UsageStatsManager.STANDBY_BUCKET_FREQUENT -> appServices.logInfo("Application standby bucket: FREQUENT.")

                UsageStatsManager.STANDBY_BUCKET_RARE -> appServices.logInfo("Application standby bucket: RARE.")
            }
        }
    }


    /*
    Мы убеждаемся, что все ранее зарегистрированные обратные вызовы будут отменены, прежде чем создавать новый.
    Мы хотим, чтобы в приложении был только один активный обратный вызов за раз.
     */
    fun registerNetworkCallback() {
        // Unregistering first keeps at most one default callback registered, so calls from init
        // and from the register hook do not stack.
        unregisterNetworkCallback2()

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // After the unregister above the field is always null, so each registration creates a new
        // callback object.
        if (networkCallback == null) {
            networkCallback = createNetworkCallback()
        }

        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(request, networkCallback!!)
    }

    /*
    Отменяем регистрацию обратного вызова сети, если он зарегистрирован.
     */
    fun unregisterNetworkCallback2() {
        // Does nothing when no callback is held; clearing the field makes a second call harmless.
        networkCallback?.let {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
            networkCallback = null
        }
    }

    fun createNetworkCallback(): NetworkCallback {
        return object : NetworkCallback() {

            /**
             * Each event reads the type of the active network, not of the network argument; the
             * argument is only used to build the NetworkInfo snapshot.
             */
            override fun onAvailable(network: Network) {
                val type = getCurrentConnectionType()
                appServices.logDebug("onAvailable: state network. $type")
                updateConnectionType(type)

                networkQuery.getNetworkInfo(network)?.run(connectionListener::onNetworkInfoChanged)
            }

            /**
             * Only logs; the state changes when onLost arrives.
             */
            override fun onLosing(network: Network, maxMsToLive: Int) {
                appServices.logError("Network $network is about to lose in ${maxMsToLive}ms")
            }

            override fun onLost(network: Network) {
                // The type is re-read from the active network, so None is reported only when no
                // other network is still active. getNetworkInfo returns null while the current type
                // is None, so onNetworkInfoChanged is called only if some other network is still
                // active.
                val type = getCurrentConnectionType()
                appServices.logDebug("onLost: state network. $type")
                updateConnectionType(type)

                networkQuery.getNetworkInfo(network)?.run(connectionListener::onNetworkInfoChanged)
            }

            /**
             * This can fire many times for one network; the duplicate check in
             * updateConnectionType keeps a stable Wifi or Cellular network with the same IP from
             * being reported again.
             */
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                val type = getCurrentConnectionType()
                appServices.logDebug("onCapabilitiesChanged: state network. $type")
                updateConnectionType(type)

                networkQuery.getNetworkInfo(network)?.run(connectionListener::onNetworkInfoChanged)
            }
        }
    }

    /**
     * Maps connection types to the listener's NetworkType and only logs NetworkInfo and
     * lost-network events.
     */
    inner class ConnectionObserver : ConnectionListener {
        override fun onNetworkInfoChanged(networkInfo: NetworkInfo) {
            appServices.logDebug("onNetworkConnect: $networkInfo")
        }

        override fun onNetworkLost(networkHandle: Long) {
            appServices.logDebug("onNetworkDisconnect: $networkHandle")
        }

        override fun onConnectionTypeChanged(newConnectionType: ConnectionType, init: Boolean) {

            val networkType = when (newConnectionType) {
                ConnectionType.None -> NetworkType.None
                // Vpn is reported as WiFi; Ethernet, Bluetooth and Unknown fall to
                // NetworkType.Unknown.
                ConnectionType.Wifi, ConnectionType.Vpn -> NetworkType.WiFi
                ConnectionType.UnknownCellular, ConnectionType.Cellular -> NetworkType.Wwan
                else -> NetworkType.Unknown
            }

            // None becomes onDisconnected; every other type is reported with the stored IP and the
            // init flag.
            if (networkType == NetworkType.None) {
                appServices.onDisconnected()
            } else {
                appServices.onNetworkChanged(networkType, storedIp, init)
            }
        }
    }

    /**
     * Registers itself for Wi-Fi P2P state and connection broadcasts when constructed and keeps
     * the last built group NetworkInfo, clearing it when P2P is disabled.
     */
    class WifiDirectManagerDelegate(
        private val observer: ConnectionListener,
        private val context: Context,
        private val appServices: NetworkListener
    ) : BroadcastReceiver() {
        private var lastGroupInfo: NetworkInfo? = null

        init {

            val wifiP2pFilter = IntentFilter().apply {
                addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            }

            context.registerReceiver(this, wifiP2pFilter)

            // On Android 10 and later it also asks once for the current group, but only if fine
            // location permission is granted; otherwise it waits for the first broadcast.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val wifiP2pManager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
                val channel = wifiP2pManager.initialize(context, context.mainLooper, null)

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    wifiP2pManager.requestGroupInfo(channel, ::onGroupInfoAvailable)
                }
            }
        }

        private fun onGroupInfoAvailable(group: WifiP2pGroup?) {
            handleGroupInfo(group)
        }

        fun handleGroupInfo(wifiP2pGroup: WifiP2pGroup?) {
            // Backticks are needed because interface is a Kotlin keyword; a null group or
            // interface name ends the method without reporting.
            val interfaceName = wifiP2pGroup?.`interface` ?: return

            val iface = try {
                // getByName returns null when no interface has that name, and that case also
                // returns silently.
                NetworkInterface.getByName(interfaceName) ?: return
            } catch (se: SocketException) {
                appServices.logError("Unable to get WifiP2p network interface: $se")
                return
            }
            val addresses = Collections.list(iface.inetAddresses).map(::AddressInfo)
            // The snapshot uses Wifi with underlying None and handle 0, the same value as
            // NO_NETWORK, because there is no ConnectivityManager network here.
            val networkInfo = NetworkInfo(interfaceName, ConnectionType.Wifi, ConnectionType.None, 0, addresses.toTypedArray())
            lastGroupInfo = networkInfo

            appServices.logError("Network is connected: $lastGroupInfo")
            observer.onNetworkInfoChanged(networkInfo)
        }

        fun handleP2pState(state: Int) {
            // Only the disabled state has an effect; the enabled state is ignored.
            if (state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
                lastGroupInfo = null
                observer.onNetworkLost(NO_NETWORK)
            }
        }

        @SuppressLint("InlinedApi")
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION == intent.action) {
                val group = intent.getParcelableExtra<WifiP2pGroup>(WifiP2pManager.EXTRA_WIFI_P2P_GROUP)
                handleGroupInfo(group)
            } else if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION == intent.action) {
                // A missing extra defaults to 0, which is not WIFI_P2P_STATE_DISABLED, so such a
                // broadcast changes nothing.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0)
                handleP2pState(state)
            }
        }

        companion object {
            const val NO_NETWORK = 0L
        }
    }


    @SuppressLint("NewApi")
    fun networkHandleOf(network: Network): Long {
        // Supplies the handle stored in each NetworkInfo built by NetworkQuery.
        return network.networkHandle
    }

    /**
     * Inner class so it can use the outer context, logger, connection type and the type resolvers;
     * the ConnectivityManager is fetched once when it is constructed.
     */
    inner class NetworkQuery {

        private var connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        @SuppressLint("NewApi")
        fun toNetworkAddresses(linkProperties: LinkProperties): Array<AddressInfo> {
            // Keeps only the InetAddress of each link address; the prefix lengths are not used.
            return linkProperties.linkAddresses.map { AddressInfo(it.address) }.toTypedArray()
        }

        @SuppressLint("NewApi")
        fun getNetworkInfo(network: Network?): NetworkInfo? {
            // Returns null for a null network, missing link properties, a missing interface name,
            // or when the active connection type is None.
            if (network == null) return null
            val connectivityManager = connectivityManager ?: return null

            val linkProperties = connectivityManager.getLinkProperties(network)
            if (linkProperties == null) {
                appServices.logError("Detected unknown network: $network")
                return null
            }
            val iface = linkProperties.interfaceName
            if (iface == null) {
                appServices.logError("Null interface name for network $network")
                return null
            }
            val connectionType = getCurrentConnectionType()
            if (connectionType == ConnectionType.None) {
                appServices.logError("Network $network is disconnected")
                return null
            }
            if (connectionType == ConnectionType.Unknown || connectionType == ConnectionType.UnknownCellular) {
                appServices.logError("Network $network connection type is $connectionType because")
            }
            // The underlying type is None for any non-VPN network (see resolveConnectionType).
            val underlyingType = resolveConnectionType()
            val handle = networkHandleOf(network)
            val addresses = toNetworkAddresses(linkProperties)

            // Uses the last reported type stored in the field, not the local value above;
            // callbacks call updateConnectionType first and init seeds the field first, so it is
            // current when built there.
            return NetworkInfo(iface, this@NetworkMonitor.connectionType, underlyingType, handle, addresses)
        }

        @SuppressLint("NewApi")
        fun requestCellularNetwork(networkCallback: NetworkCallback) {
            val networkRequest = NetworkRequest.Builder().apply {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                this.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            }.build()
            // Callers check isAvailable first, so the manager is non-null here.
            this.connectivityManager!!.requestNetwork(networkRequest, networkCallback)
        }

        fun getActiveNetwork(): Network? {
            return connectivityManager?.activeNetwork
        }

        fun getConnectivityManager(): ConnectivityManager? {
            return connectivityManager
        }

        fun isAvailable(): Boolean {
            return connectivityManager != null
        }
    }
}
