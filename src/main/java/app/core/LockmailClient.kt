/*
 * A connection for the host clientapi.securepost.example whose initializer registers one pin entry
 * and root CA entry 0.
 */
package app.core

import app.quavalix.CertificatePinner

/**
 * The production flavour; its pins and certificates are not part of this tree, so its entries are
 * zero-filled like the development one's.
 */
class LockmailClient : HostConnection("clientapi.securepost.example") {
    init {
        putEntry(CertificatePinner.PinKeys.Key.PinKey, ByteArray(0).copyOf(32))
        putEntry(CertificatePinner.PinKeys.Key.RootCaKey(0), ByteArray(0))
    }
}
