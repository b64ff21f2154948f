/*
 * Names the kinds of network link that a connection can be classified as.
 */
package com.ralvetro.android.network.monitoring

enum class ConnectionType {
    Unknown,
    Ethernet,
    Wifi,
    Cellular,
    UnknownCellular,
    Bluetooth,
    Vpn,
    None,
}
