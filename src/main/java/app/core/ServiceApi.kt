/*
 * A connection to one fixed host that registers a pin key and a root CA key at index 0 as soon as
 * it is constructed.
 */
package app.core

import app.quavalix.CertificatePinner

class ServiceApi : HostConnection("api.service.example") {
    init
    {
        // Key bytes are zero-padded to 32 bytes
        putEntry(
            CertificatePinner.PinKeys.Key.PinKey,
            byteArrayOf().copyOf(32),
        )
        putEntry(
            CertificatePinner.PinKeys.Key.RootCaKey(0),
            byteArrayOf(),
        )
    }
}
