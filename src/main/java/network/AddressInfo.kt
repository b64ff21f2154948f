/*
 * Wraps one InetAddress and renders it on one line, for example isLoopbackAddress:true IPv4:true
 * IPv6:false for loopback IPv4.
 */
package network

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

class AddressInfo(val address: InetAddress) {

    override fun toString(): String {
        return "IPAddress - isLoopbackAddress:${address.isLoopbackAddress}" +
                " IPv4:${address is Inet4Address}" +
                " IPv6:${address is Inet6Address}" +
                " hostAddress:${address.hostAddress}"
    }
}
