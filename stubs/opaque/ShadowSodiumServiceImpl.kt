/*
 * STAND-IN, not app code: the libsodium half of the absent native library libopaque.so, as a
 * Robolectric shadow of com.ralvetro.opaque.SodiumServiceImpl (registered in
 * src/test/resources/robolectric.properties). Argon2 and Ed25519 are done for real by
 * BouncyCastle; the parameter table has libsodium's values.
 */
package opaque

import com.ralvetro.opaque.SodiumServiceImpl
import org.bouncycastle.crypto.generators.Argon2BytesGenerator
import org.bouncycastle.crypto.params.Argon2Parameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.security.SecureRandom
import java.util.Base64

@Implements(value = SodiumServiceImpl::class, isInAndroidSdk = false)
class ShadowSodiumServiceImpl {
    companion object {
        /** No native library to load. */
        @JvmStatic @Implementation fun __staticInitializer__() {}

        // crypto_pwhash_{OPSLIMIT,MEMLIMIT}_{MIN,MAX,INTERACTIVE,MODERATE,SENSITIVE}, ALG_*
        private val OPS = mapOf(0 to 1L, 1 to 4294967295L, 2 to 2L, 3 to 3L, 4 to 4L)
        private val MEM = mapOf(0 to 8192L, 1 to 4398046510080L, 2 to 67108864L, 3 to 268435456L, 4 to 1073741824L)
        private val ALG = mapOf(5 to 2L, 6 to 1L, 7 to 2L)
    }

    private fun argon2(outputLength: Int, pw: String, salt: ByteArray, opsLimit: Long, memLimit: Long, alg: Int): ByteArray {
        // Any alg other than 1 runs Argon2id; libsodium's crypto_pwhash fails on an algorithm
        // number it does not know.
        val type = if (alg == 1) Argon2Parameters.ARGON2_i else Argon2Parameters.ARGON2_id
        val params = Argon2Parameters.Builder(type).withVersion(Argon2Parameters.ARGON2_VERSION_13)
            .withSalt(salt).withIterations(opsLimit.toInt()).withMemoryAsKB((memLimit / 1024).toInt()).withParallelism(1).build()
        return ByteArray(outputLength).also { Argon2BytesGenerator().apply { init(params) }.generateBytes(pw.toByteArray(), it) }
    }

    @Implementation
    fun sodium_pwhash(outputLength: Int, pw: String, salt: ByteArray, opsLimit: Long, memLimit: Long, alg: Int): ByteArray =
        argon2(outputLength, pw, salt, opsLimit, memLimit, alg)

    /** The encoded form libsodium writes: $argon2id$v=19$m=<KiB>,t=<ops>,p=1$<salt>$<hash>. */
    @Implementation
    fun sodium_pwhash_str(pw: String, opsLimit: Long, memLimit: Long): String {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val b64 = Base64.getEncoder().withoutPadding()
        return "\$argon2id\$v=19\$m=${memLimit / 1024},t=$opsLimit,p=1\$${b64.encodeToString(salt)}\$" +
            b64.encodeToString(argon2(32, pw, salt, opsLimit, memLimit, 2))
    }

    @Implementation
    fun sodium_getparam(name: Int, value: Int): Long = when (name) {
        0 -> OPS[value]
        1 -> MEM[value]
        else -> ALG[value]
    } ?: 0L

    @Implementation
    fun sodium_verify_ed25519(key: ByteArray, message: String, signature: ByteArray): Boolean = runCatching {
        Ed25519Signer().run {
            init(false, Ed25519PublicKeyParameters(key, 0))
            val bytes = message.toByteArray(); update(bytes, 0, bytes.size); verifySignature(signature)
        }
    }.getOrDefault(false)
}
