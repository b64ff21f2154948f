/*
 * STAND-IN, not app code: the OPAQUE half of the absent native library libopaque.so, as a
 * Robolectric shadow of com.ralvetro.opaque.OpaqueServiceImpl (registered in
 * src/test/resources/robolectric.properties). A plain scheme, not OPAQUE: alpha is the password's
 * SHA-256 (no blinding), beta = HMAC(kS, alpha), and the envelope c is sealed with a MAC under
 * SHA-256(beta). Client and server reach the same session key exactly when the password matches.
 */
package opaque

import com.ralvetro.opaque.C
import com.ralvetro.opaque.InitServerSessionResult
import com.ralvetro.opaque.InitUserResult
import com.ralvetro.opaque.InitUserSessionResult
import com.ralvetro.opaque.OpaqueServiceImpl
import com.ralvetro.opaque.RegisterPasswordResult
import com.ralvetro.opaque.RegisterPub
import com.ralvetro.opaque.RegisterSec
import com.ralvetro.opaque.ServerSession
import com.ralvetro.opaque.UserRecord
import com.ralvetro.opaque.UserSession
import com.ralvetro.opaque.UserSessionSecret
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@Implements(value = OpaqueServiceImpl::class, isInAndroidSdk = false)
class ShadowOpaqueServiceImpl {
    companion object {
        /** No native library to load. */
        @JvmStatic @Implementation fun __staticInitializer__() {}

        private fun random() = ByteArray(32).also { SecureRandom().nextBytes(it) }
        private fun h(vararg parts: ByteArray): ByteArray =
            MessageDigest.getInstance("SHA-256").apply { parts.forEach { update(it) } }.digest()
        private fun mac(key: ByteArray, vararg parts: ByteArray): ByteArray =
            Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")); parts.forEach { update(it) } }.doFinal()
    }

    @Implementation
    fun opaque_f(k: ByteArray, klen: Int, value: Byte): ByteArray = mac(k.copyOf(klen), byteArrayOf(value))

    @Implementation
    fun opaque_newUser(pw: String): RegisterPasswordResult = RegisterPasswordResult(h(pw.toByteArray()), random())

    @Implementation
    fun opaque_initUser(alpha: ByteArray): InitUserResult {
        val sec = RegisterSec(random(), random())
        return InitUserResult(sec, RegisterPub(mac(sec.kS, alpha), h(sec.privS)))
    }

    @Implementation
    fun opaque_registerUser(pw: String, r: ByteArray, pub: RegisterPub): UserRecord {
        val privU = random(); val pubU = h(privU); val nonce = random()
        val c = C(nonce, privU, pubU, pub.pubS, mac(h(pub.beta), nonce, privU, pubU, pub.pubS))
        return UserRecord(ByteArray(0), ByteArray(0), pubU, pub.pubS, random(), c)
    }

    @Implementation
    fun opaque_saveUser(sec: RegisterSec, pub: RegisterPub, rec: UserRecord): UserRecord =
        UserRecord(sec.kS, sec.privS, rec.pubU, pub.pubS, rec.salt, rec.c)

    @Implementation
    fun opaque_checkUser(pw: String, r: ByteArray, rlen: Int, alpha: ByteArray, alen: Int): Boolean =
        MessageDigest.isEqual(h(pw.toByteArray()), alpha.copyOf(alen))

    @Implementation
    fun opaque_usrSession(pw: String): InitUserSessionResult {
        val sec = UserSessionSecret(random(), random())
        return InitUserSessionResult(sec, UserSession(h(pw.toByteArray()), h(sec.privXU)))
    }

    @Implementation
    fun opaque_srvSession(pub: UserSession, rec: UserRecord): InitServerSessionResult {
        val pubXS = random()
        val sk = mac(h(rec.pubU), pub.pubXU, pubXS)
        return InitServerSessionResult(ServerSession(mac(rec.kS, pub.alpha), pubXS, rec.salt, opaque_f(sk, sk.size, 1), rec.c), sk)
    }

    /** The session key, or null when the envelope does not open (a wrong password). */
    @Implementation
    fun opaque_userSessionEnd(resp: ServerSession, sec: UserSessionSecret, pw: String): ByteArray? {
        // pw is not used here either: a wrong password shows only because its alpha gave the
        // server a different beta, so this MAC check fails.
        val c = resp.c
        if (!MessageDigest.isEqual(c.mac, mac(h(resp.beta), c.nonce, c.privU, c.pubU, c.pubS))) return null
        return mac(h(c.pubU), h(sec.privXU), resp.pubXS)
    }
}
