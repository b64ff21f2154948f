package app.core

import app.quavalix.CertPinning.Options.PinTarget

class ClientApiConnection : HostConnection("clientapi.securemail.example") {
    init {
        // Pin a zero-filled 32-byte key and an empty root CA entry
        put(PinTarget.PinKey, ByteArray(32))
        put(PinTarget.RootCaKey(0), byteArrayOf())
    }
}
