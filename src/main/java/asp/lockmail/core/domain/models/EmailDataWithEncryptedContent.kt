/*
 * Holds two byte arrays, data and encryptedContent, as one value.
 */
package asp.lockmail.core.domain.models

data class EmailDataWithEncryptedContent(var data: ByteArray, var encryptedContent:ByteArray)
