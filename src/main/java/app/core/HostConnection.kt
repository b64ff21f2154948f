package app.core

import app.quavalix.CertificatePinner

abstract class HostConnection(host: String) : CertificatePinner(host, EmptyKeyProvider()) {

    init {
        // Entries are registered as zero-filled buffers of fixed size
        putEntry(PinKeys.Key.ClientCertKey, ByteArray(0).copyOf(0x1045))
        putEntry(PinKeys.Key.PasswordKey, ByteArray(0).copyOf(0x10))
        putEntry(PinKeys.Key.CustomKey(""), ByteArray(0))
    }
}
