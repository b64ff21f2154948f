/*
 * Read-only contract for reading a pin, root pins, named entries and a client certificate from
 * some store.
 */
package app.quavalix

interface CertificateSource {
  fun getEntry(name: String): ByteArray?
  fun getPins(): List<ByteArray>
  fun getPin(): String?
  fun getClientCertificate(): ClientCertificate?
}
