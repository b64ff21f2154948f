package app.core

import app.quavalix.CertificatePinner.PinKeys.Key as PinTarget

class ClientApiConnection : HostConnection("clientapi.securemail.example") {
    init {
        // Pin a zero-filled 32-byte key and an empty root CA entry
        putEntry(PinTarget.PinKey, ByteArray(32))
        putEntry(PinTarget.RootCaKey(0), byteArrayOf())
    }
}
