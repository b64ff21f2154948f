package app.core

import app.quavalix.CertificatePinner

class EmptyKeyProvider : CertificatePinner.AesDecryptor() {
    override val iv: ByteArray
        get() = ByteArray(0)
    override val key: ByteArray
        get() = ByteArray(0)
}
