/*
 * Keeps certificate material in a byte map that subclasses fill through putEntry, and serves it
 * through the CertificateSource lookups. Entries are stored under the name of a sealed Key, and
 * each lookup builds the matching name the same way. The pin comes back as a sha256 Base64 string,
 * root CA entries are matched by their label, and a client certificate is returned only when a
 * password entry also exists. That password is decrypted with the supplied AesDecryptor before
 * use.
 */
package app.quavalix

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

abstract class CertificatePinner(
  val hostname: String,
  private val obfuscator: AesDecryptor
) : CertificateSource {
  /**
   * Subclasses supply the key and IV, and decrypt runs AES in CBC mode with PKCS5 padding over the
   * whole input.
   */
  abstract class AesDecryptor {
    abstract fun getKey(): ByteArray
    abstract fun getIv(): ByteArray

    fun decrypt(cipherText: ByteArray): ByteArray {
      val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
      cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(getKey(), "AES"), IvParameterSpec(getIv()))
      return cipher.doFinal(cipherText)
    }
  }
  
  /**
   * Keyed by Key.name, so putting a second entry under the same name overwrites the first;
   * mutableMapOf keeps insertion order.
   */
  private var entries = mutableMapOf<String, ByteArray>()

  protected fun putEntry(key: Key, value: ByteArray) {
    entries[key.name] = value
  }

  override fun getEntry(name: String): ByteArray? {
    // A custom key's name is its description, so this is a lookup by raw name; getEntry("pin")
    // therefore also returns the PinKey entry.
    val match = entries.filter { it.key == Key.CustomKey(name).name }.map { it.value }.firstOrNull()
    return match
  }

  override fun getPins(): List<ByteArray> {
    // Matches every name containing "rootCA", so rootCA0, rootCA1 and plain rootCA all count, as
    // would a custom name containing that text, in insertion order.
    val match = entries.filter { it.key.contains(Key.RootCaKey(0).label) }.map { it.value }
    return match
  }

  override fun getPin(): String? {
    val match = entries[Key.PinKey.name]
    match?.let {
      var encodeToString = Base64.encodeToString(it, Base64.NO_WRAP)
      return "sha256/$encodeToString" 
    }
    return  null
  }

  override fun getClientCertificate(): ClientCertificate? {
    val match = entries[Key.ClientCertKey.name]
    match?.let {
      // the stored password is encrypted and has to be decrypted before use
      val password = entries[Key.PasswordKey.name]?.let { obfuscator.decrypt(it) }
      // A certificate stored without a password entry yields null.
      password?.let { return ClientCertificate(match, String(it).toCharArray()) }
    }
    return null
  }

  companion object PinKeys {
    sealed class Key(val label: String) {
      open val name: String get() = label

      object PinKey : Key("pin")
      data class RootCaKey(val index: Int?) : Key("rootCA") {
        /**
         * RootCaKey(2) gets the name rootCA2, while RootCaKey(null) gets plain rootCA.
         */
        override val name get() = if (index != null) "${super.name}$index" else super.name

        override fun toString() = "RootCA(index=$index)"
      }
      object ClientCertKey : Key("clientcert")
      object PasswordKey : Key("password")
      data class CustomKey(val description: String) : Key(description) {
        override fun toString() = "Custom(description=$description)"
      }
    }
  }
}
