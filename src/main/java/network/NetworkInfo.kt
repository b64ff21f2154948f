/*
 * Describes one network: its name, connection types, handle and addresses, with helpers that pick
 * a host address and format a summary.
 */
package network

import com.ralvetro.android.network.monitoring.ConnectionType
import java.net.Inet4Address
import java.net.Inet6Address

class NetworkInfo(
    val name: String,
    val connectionType: ConnectionType,
    val underlyingConnectionTypeForVpn: ConnectionType,
    val handle: Long,
    val ipAddresses: Array<AddressInfo>
) {

    /**
     * Prefers the first IPv4 address, then the first IPv6. It returns an empty string if neither
     * exists, or if the chosen IPv4 address has no host address, and IPv6 is not tried in that
     * case.
     */
    fun getPrimaryHostAddress(): String {
        val ipv4 = ipAddresses.firstOrNull { it.address is Inet4Address }
        if (ipv4 != null) {
            return ipv4.address.hostAddress ?: ""
        }
        val ipv6 = ipAddresses.firstOrNull { it.address is Inet6Address }
        return ipv6?.address?.hostAddress ?: ""
    }

    /**
     * The connection type name goes on the first line, then one line per address with no trailing
     * newline. With no addresses, the text ends after the name and its newline.
     */
    override fun toString(): String {
        return buildString {
            append(connectionType.name)
            append("\n")
            ipAddresses.indices.forEach { index ->
                val ip = ipAddresses[index]
                append(ip.toString())
                if (index != ipAddresses.size - 1) {
                    append("\n")
                }
            }
        }
    }
}
