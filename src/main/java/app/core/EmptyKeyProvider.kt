/*
 * An AesDecryptor subclass whose key and IV getters return new zero-length arrays.
 */
package app.core

import app.quavalix.CertificatePinner

class EmptyKeyProvider : CertificatePinner.AesDecryptor() {
    override fun getIv(): ByteArray = ByteArray(0)
    override fun getKey(): ByteArray = ByteArray(0)
}
