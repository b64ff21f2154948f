/*
 * Holds data bytes with optional iv and mac; equals compares these arrays by reference.
 */
package asp.lockmail.core.common.models

data class EncryptedData(
    val iv: ByteArray?,
    val data: ByteArray,
    val mac: ByteArray?
)
