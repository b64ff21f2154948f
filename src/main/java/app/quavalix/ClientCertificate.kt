/*
 * Pairs certificate bytes with a password, and the getters return the stored arrays themselves.
 */
package app.quavalix

data class ClientCertificate(
  private val certificate: ByteArray,
  private val password: CharArray
) {
  fun getCertificate(): ByteArray = certificate

  fun getPassword(): CharArray = password
}
