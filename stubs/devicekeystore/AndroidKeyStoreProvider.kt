package devicekeystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stand-in for the device's keystore (the "AndroidKeyStore" JCA provider), which Robolectric does
 * not have and which EncryptedSharedPreferences (security-crypto with Tink) needs for its master
 * key. A plain JCA provider under the same name: a KeyStore over memory and an AES KeyGenerator
 * that stores each key it makes under the alias of its KeyGenParameterSpec. Keys live for the
 * process only and are not protected by hardware. install() registers it (after the JDK's own
 * providers, so nothing else resolves to it); tests and runs call it before the app starts.
 */
class AndroidKeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for the device keystore") {

    init {
        putService(object : Service(this, "KeyStore", NAME, MemoryKeyStore::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = MemoryKeyStore()
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
        })
    }

    /** The keys by alias, shared by every KeyStore instance as the device's store is. */
    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.first
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.second
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key to Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded key entries")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificate entries")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /** Makes an AES key of the spec's size and keeps it under the spec's alias. */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256
        private var random: SecureRandom? = null

        override fun engineInit(random: SecureRandom?) {
            this.random = random
        }

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            if (params is KeyGenParameterSpec) {
                alias = params.keystoreAlias
                if (params.keySize > 0) size = params.keySize
            }
            this.random = random
        }

        /**
         * The device keystore refuses this initialisation without a KeyGenParameterSpec; here a
         * bare size is accepted, and the key is stored only if an earlier spec on this generator
         * set an alias.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
            this.random = random
        }

        override fun engineGenerateKey(): SecretKey {
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            if (random != null) generator.init(size, random) else generator.init(size)
            // The key comes from the JDK's AES generator, so getEncoded() returns its raw bytes
            // and any mode or purpose may use it; a device keystore key returns null there and is
            // held to its spec's purposes and modes.
            val key = generator.generateKey()
            alias?.let { keys[it] = key to Date() }
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private val keys = ConcurrentHashMap<String, Pair<Key, Date>>()

        /** Registers the provider once. */
        @JvmStatic
        fun install() {
            if (Security.getProvider(NAME) == null) {
                Security.addProvider(AndroidKeyStoreProvider())
            }
        }
    }
}
