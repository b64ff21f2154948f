/*
 * Declares OpenPGP operations built on Bouncy Castle and PGPainless types. They generate an
 * armored key pair from a name, address and passphrase, encrypt and decrypt per username from bean
 * inputs, and read a fingerprint or key id from string data.
 */
package app.keystore

import asp.lockmail.core.common.models.ArmoredKeyPair
import asp.lockmail.core.common.models.DecryptBean
import asp.lockmail.core.common.models.EncryptBean
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import org.bouncycastle.openpgp.PGPException
import org.pgpainless.exception.WrongConsumingMethodException

interface PgpCrypto {
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, PGPException::class)
    fun generateKeyPair(name: String, address: String, passphrase: String): ArmoredKeyPair
    @Throws(IOException::class, NoSuchAlgorithmException::class, PGPException::class)
    suspend fun encrypt(username: String, data: EncryptBean): ByteArray
    /**
     * Only decrypt declares PGPainless's WrongConsumingMethodException, and it returns the
     * plaintext bytes paired with a Boolean.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class, WrongConsumingMethodException::class)
    suspend fun decrypt(username: String, data: DecryptBean): Pair<ByteArray, Boolean>
    fun computeFingerprint(data: String): String
    fun parseKeyId(data: String): Long
}
