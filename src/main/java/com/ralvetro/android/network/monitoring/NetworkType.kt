/*
 * Names coarse categories of network, with values for no network and an unknown one.
 */
package com.ralvetro.android.network.monitoring

enum class NetworkType {
    None,
    WiFi,
    Wwan,
    Unknown,
}
