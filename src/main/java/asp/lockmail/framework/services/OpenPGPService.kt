/*
 * Wraps PGPainless and Bouncy Castle to decrypt and verify mail, to sign and encrypt it, and to
 * generate and armor key pairs. In decrypt, the sender key rings are checked against a CA
 * certificate. That certificate comes from the first CertificateSource whose pinned hostname has
 * the same domain as the username. The CA check is then combined with the message's own signature
 * verification. Encrypt and decrypt both unlock secret keys with a passphrase derived from the
 * username. The Koin-resolved settings are read lazily, so Koin must be started before this class
 * is constructed.
 */
package asp.lockmail.framework.services

import android.util.Base64

import asp.lockmail.core.common.models.ArmoredKeyPair
import asp.lockmail.core.common.models.DecryptBean
import asp.lockmail.core.common.models.EncryptBean

import app.quavalix.CertificatePinner
import app.quavalix.CertificateSource

import com.ralvetro.crypttalk.logging.AppLogger

import org.pgpainless.decryption_verification.ConsumerOptions as DecryptionOptions

import di.KoinProvider

import app.encoding.encodeBase64

import org.pgpainless.encryption_signing.EncryptionOptions
import org.pgpainless.encryption_signing.EncryptionStream as EncryptionOutputStream
import org.pgpainless.encryption_signing.EncryptionBuilderInterface.WithOptions as EncryptionStreamFactory
import org.pgpainless.encryption_signing.ProducerOptions
import org.pgpainless.encryption_signing.SigningOptions

import enrollment.EnrollmentContext

import app.keystore.AppMetadata
import app.keystore.PgpCrypto

import org.pgpainless.PGPainless as PgpOperations

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Locale

import org.bouncycastle.bcpg.ArmoredOutputStream
import org.bouncycastle.openpgp.PGPPublicKeyRing
import org.bouncycastle.openpgp.PGPSecretKeyRing
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider
import org.bouncycastle.util.io.Streams
import org.pgpainless.algorithm.DocumentSignatureType
import org.pgpainless.algorithm.HashAlgorithm
import org.pgpainless.key.generation.type.rsa.RsaLength
import org.pgpainless.policy.Policy

import org.pgpainless.util.Passphrase as PassphraseUtils
import org.pgpainless.key.protection.SecretKeyRingProtector as PassphraseProvider
import app.random.Sha256Hasher
import app.util2.decodeBase64
import app.util2.extractDomain

class OpenPGPService(
    val providers: List<CertificateSource>
) : PgpCrypto, KoinProvider {

    private val publicExponent: BigInteger = BigInteger.valueOf(65537L)
    private val keyExpiryMonths: Int = 12
    private val rsaKeySize: Int = 4096
    private val eccKeySize: Int = 192

    private val pgpSettings by lazy { getKoin().get<EnrollmentContext>() }
    private val appConfig by lazy { getKoin().get<AppMetadata>() }

    private var random: SecureRandom = SecureRandom()

    init {
        // Reading appConfig here resolves AppMetadata through Koin during construction. The policy
        // object from getPolicy is library-wide, so this signature hash policy applies to every
        // later PGPainless call in the process.
        if (appConfig.appName == "lockmail") {
            PgpOperations.getPolicy()
                .setSignatureHashAlgorithmPolicy(
                    Policy.HashAlgorithmPolicy(
                        HashAlgorithm.SHA512,
                        listOf(
                            HashAlgorithm.SHA1,
                            HashAlgorithm.SHA224,
                            HashAlgorithm.SHA256,
                            HashAlgorithm.SHA384,
                            HashAlgorithm.SHA512,
                        )
                    )
                )
        }
    }


    /**
     * Returns the plaintext and a flag that is true only if two checks pass: some CA certification
     * on a sender's master key verified, and the library reports the message signature verified.
     * When no CA entry is found, it returns an empty array and false without decrypting.
     */
    override suspend fun decrypt(
        username: String,
        data: DecryptBean
    ): Pair<ByteArray, Boolean>{

        val encryptedInputStream = ByteArrayInputStream(data.encryptedData)

        // key passphrase derived from the username hash
        val hash: ByteArray = Sha256Hasher.sha256(username.toByteArray())

        // The passphrase is the Base64 of SHA-256 over the UTF-8 bytes of the username, the same
        // derivation encrypt uses. Secret keys protected with any other passphrase will not
        // unlock.
        val encPassphrase: String = hash.encodeBase64()
        val outputStream = ByteArrayOutputStream()

        val userSecretKeys: MutableList<PGPSecretKeyRing> = mutableListOf()

        val keyRings = PgpOperations.readKeyRing()
        data.keys.forEach {
            // Each entry becomes one secret ring, and every ring is later offered as a decryption
            // key. The !! throws if an entry does not parse as a secret key ring.
            userSecretKeys.add(keyRings.secretKeyRing(it.privateKey.decodeBase64())!!)
        }

        //pub keys
        val userPublicKeys: MutableList<PGPPublicKeyRing> = mutableListOf()

        data.senderPublicKey.forEach {
            userPublicKeys.add(keyRings.publicKeyRing(it.decodeBase64())!!)
        }

        val domain = username.extractDomain()
        //verify
        //id cert. ca
        val providerCA = providers.filter {
            // Sources that are not CertificatePinner give a null domain here. Only the first
            // matching source is asked for its PgpCA entry, and a null entry from it ends
            // decryption.
            val providerDomain = (it as? CertificatePinner)?.hostname?.extractDomain()
            providerDomain == username.extractDomain()
        }.firstOrNull()?.getEntry("PgpCA")

        if (providerCA == null) {
            AppLogger.getInstance().logInfo("No PgpCA found.")
            return Pair(byteArrayOf(), false)
        }

        // Throws if the CA entry does not parse as a public key ring.
        val trustedRing = PgpOperations.readKeyRing().publicKeyRing(providerCA)!!

        var isVerified = false
        // Every signature on every sender's master key is tried against the CA primary key, using
        // the first user ID. Signatures made by other keys fail or throw, and throws are only
        // logged. A missing user ID also throws inside the try and is logged.
        userPublicKeys.forEach { pubKeyRing ->
            //the certification is on key/subkey not directly on the attachment
            val masterPublicKey = pubKeyRing.publicKey
            val iterator = masterPublicKey.signatures

            while (iterator.hasNext()) {
                val signature = iterator.next()
                // Verify the signature
                try {
                    signature.init(
                        BcPGPContentVerifierBuilderProvider(),
                        trustedRing.publicKey
                    )
                    val verified = signature.verifyCertification(masterPublicKey.getUserIDs().next() as String, masterPublicKey)
                    // isVerified is sticky. If one ring's signatures verify as false, true, false,
                    // the result stays true. One verified certification on any sender ring is
                    // enough.
                    if (isVerified == false && verified == false) {
                        isVerified = false
                    }else{
                        isVerified = true
                    }
                } catch (e: Exception) {
                    AppLogger.getInstance().logError(e.localizedMessage ?: "")
                }
            }
        }

        //the CA ring is also added as a verification key
        userPublicKeys.add(trustedRing)

        val options =
            DecryptionOptions()
                .apply {
                    // All secret rings share one protector built from the derived passphrase.
                    userSecretKeys.forEach {
                        addDecryptionKey(
                            it,
                            PassphraseProvider.unlockAnyKeyWith(PassphraseUtils.fromPassword(encPassphrase))
                        )

                    }

                    userPublicKeys.forEach {
                        addVerificationCert(
                            it
                        )
                    }
                }


        val decryptionStream = PgpOperations.decryptAndOrVerify().onInputStream(encryptedInputStream).withOptions(options)

        // The whole plaintext is buffered in memory before the stream is closed.
        Streams.pipeAll(decryptionStream, outputStream)

        val outputBytes = outputStream.toByteArray()

        decryptionStream.close()
        // The result is read only after the stream has been fully consumed and closed, because the
        // signature checks finish at the end of the message.
        val metadata = decryptionStream.result

        var isSigVerified = false
        if (isVerified && metadata.isVerified) {
            isSigVerified = true
        }

        return Pair(outputBytes, isSigVerified)
    }


    /**
     * Decodes Base64 without line wrapping, then parses a public key ring and returns its primary
     * key's ID. The !! throws on data that is not a key ring.
     */
    override fun parseKeyId(data: String): Long{
        return PgpOperations.readKeyRing()
            .publicKeyRing(Base64.decode(data, Base64.NO_WRAP))!!
            .publicKey.keyID
    }


    /**
     * Produces an ASCII-armored message that is inline-signed with the user's current secret ring.
     * It is encrypted to every receiver key and, when one is present, to the user's own
     * certificate.
     */
    override suspend fun encrypt(
        username: String,
        data: EncryptBean
    ): ByteArray{

        // key passphrase derived from the username hash
        val hash: ByteArray = Sha256Hasher.sha256(username.toByteArray())
        val encPassphrase: String = hash.encodeBase64()

        // sec keys
        val defaultSecRing = PgpOperations.readKeyRing().secretKeyRing(data.currentKeys.privateKey.decodeBase64())!!

        val encryptedOutputStream = ByteArrayOutputStream()
        // A 16777216-byte buffer sits between the encryption stream and the byte array that is
        // returned.
        val bufferedOutputStream = BufferedOutputStream(encryptedOutputStream, 16777216) //16MB

        // Each receiver key must parse, otherwise !! throws before any output is written.
        val pubKeyRings = data.receiverPublicKeys.toTypedArray().map {
            val keyRing = PgpOperations.readKeyRing().publicKeyRing(it.decodeBase64())!!
            keyRing
        }

        // pub keys
        val options = EncryptionOptions.get().addRecipients(pubKeyRings).apply {
            data.currentKeys.certificate?.let {
                val certificate = PgpOperations.readKeyRing().publicKeyRing(it.decodeBase64())!!
                // Adding the user's own certificate as a recipient lets the sender decrypt the
                // message too.
                addRecipient(certificate)
            }
        }


        val encryptionFactory: EncryptionStreamFactory =  PgpOperations.encryptAndOrSign().onOutputStream(bufferedOutputStream)


        val producerOptions1: SigningOptions = SigningOptions()
            .apply{
                // The signing key is unlocked with the username-derived passphrase, so the ring
                // must be protected with that exact value.
                addInlineSignature(
                    PassphraseProvider.unlockAnyKeyWith(PassphraseUtils.fromPassword(encPassphrase)),
                    defaultSecRing,
                    DocumentSignatureType.CANONICAL_TEXT_DOCUMENT
                )
            }

        val producerOptions: ProducerOptions = ProducerOptions.signAndEncrypt(options, producerOptions1)
            .setAsciiArmor(true)

        // encrypt + sign stream
        val encryptedStream: EncryptionOutputStream  = encryptionFactory.withOptions(producerOptions)

        //clear message > encryptedStream > encryptedOutputStream
        //copy data to enc stream
        val decryptedStream = ByteArrayInputStream(data.clearData)
        Streams.pipeAll(decryptedStream, encryptedStream)

        // Closing writes the trailing signature and armor footer. Bytes read before this would be
        // an incomplete message.
        encryptedStream.close()

        val encryptedFile = encryptedOutputStream.toByteArray()

        return encryptedFile
    }

    override fun generateKeyPair(
        name: String,
        address: String,
        passphrase: String
    ): ArmoredKeyPair {

        val keyRing = generateKeyRing2(
            name + " <" + address + ">",
            passphrase,
            pgpSettings.algorithmOptionsAlgorithm,
            pgpSettings.algorithmOptionsCurved,
            pgpSettings.algorithmOptionsNumBits
        )

        val pgpSec = getArmoredSecretKey(keyRing)
        val pgpPub = getArmoredPublicKey(keyRing)

        // The armored public key is Base64-encoded only because parseKeyId expects Base64. The
        // parser then reads the armor inside.
        val keyId = parseKeyId(Base64.encodeToString(pgpPub, Base64.NO_WRAP))

        return ArmoredKeyPair(keyId, pgpSec, pgpPub, passphrase)
    }

    /**
     * Returns the long key ID of a public key: the last 8 bytes of its fingerprint
     * as colon-separated upper-case hex.
     *
     * @param data the public key data, optionally armored
     * @return the long key ID of the key
     */
    override fun computeFingerprint(data: String): String {
        // Unlike parseKeyId, the string's bytes are parsed directly, with no Base64 decoding.
        val publicKeys = PgpOperations.readKeyRing().publicKeyRing(data.toByteArray())!!.publicKey
        var shortKey = ByteArray(8)
        System.arraycopy(
            publicKeys.fingerprint,
            (publicKeys.fingerprint.size - 8),
            shortKey,
            0,
            8
        )
        // The %02x format adds 2^8 to negative bytes, so -1 prints as ff. For example, trailing
        // bytes 0x0A and 0xFF end the result with 0A:FF. A v4 fingerprint gives eight pairs, which
        // is 23 characters.
        val result = shortKey.joinToString(":") { "%02x".format(it) }.uppercase(Locale.ROOT)

        return result
    }

    /**
     * Function for getting the public key of a key ring as an armored byte array
     *
     * @param keyRing the secret key ring whose public part is exported
     *
     * @return the key as an armored byte array
     */
    private fun getArmoredPublicKey(keyRing: PGPSecretKeyRing): ByteArray {
        val out = ByteArrayOutputStream()
        // Closing the buffered stream first, then the armored stream, flushes the key and writes
        // the armor footer before out is read.
        ArmoredOutputStream(out).use { armoredOut ->
            BufferedOutputStream(armoredOut).use { bOut ->
                PgpOperations.extractCertificate(keyRing).encode(bOut)
            }
        }

        val keyData = out.toByteArray()

       return String(keyData, Charsets.UTF_8).toByteArray(Charsets.UTF_8)
    }

    /**
     * Function for getting the secret key ring as an armored byte array
     *
     * @param keyRing the secret key ring to export
     *
     * @return the key as an armored byte array
     */
    private fun getArmoredSecretKey(keyRing: PGPSecretKeyRing): ByteArray {
        val out = ByteArrayOutputStream()
        ArmoredOutputStream(out).use { armoredOut ->
            BufferedOutputStream(armoredOut).use { bOut ->
                keyRing.encode(bOut)
            }
        }

        val keyData = out.toByteArray()

        return String(keyData, Charsets.UTF_8).toByteArray(Charsets.UTF_8)
    }

    /**
     * The algorithm name is matched case-insensitively. For RSA, an rsaBit equal to some RsaLength
     * entry's length selects that entry. A null or unmatched value, such as 1000, keeps _4096. ECC
     * uses the library's simple EC ring, and any other name falls back to RSA 4096.
     */
    private fun generateKeyRing2(username: String, password: String, algorithm: String, curve: String?, rsaBit: Int?): PGPSecretKeyRing {
        var keyRing: PGPSecretKeyRing? = null
        var gen = PgpOperations.generateKeyRing()
        when(algorithm.uppercase(Locale.ROOT)){
            "RSA" -> {
                var rsaLen = RsaLength._4096
                val rsasAvailable = RsaLength.values()
                val rsaSelectedTmp = rsasAvailable.filter {
                    val bit = it.length
                    bit == rsaBit
                }

                if (rsaSelectedTmp.size > 0) {
                    rsaLen = rsaSelectedTmp[0]
                }

                keyRing = gen.simpleRsaKeyRing(
                    username ,
                    rsaLen,
                    password
                )
            }
            "ECC" -> {
                keyRing = gen.simpleEcKeyRing(
                    username ,
                     password
                )
            }

            else -> {
                keyRing = gen.simpleRsaKeyRing(
                    username ,
                    RsaLength._4096,
                    password
                )
            }
        }

        return keyRing!!
    }

}
