/*
 * Connects to one fixed host and stores two pinning entries when constructed.
 */
package app.core

import app.quavalix.CertificatePinner

class ApiClient : HostConnection("api.host.example") {
    init {
        putEntry(CertificatePinner.PinKeys.Key.PinKey, ByteArray(0).copyOf(32))
        putEntry(CertificatePinner.PinKeys.Key.RootCaKey(0), ByteArray(0))
    }
}
