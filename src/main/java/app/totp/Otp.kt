/*
 * Computes an HMAC one-time password for a counter. The counter's 8 big-endian bytes are signed
 * with the secret. Four bytes are read at an offset taken from the low nibble of the hash's last
 * byte. The top bit is cleared, the value is reduced modulo 10^digits, and the result is
 * left-padded with zeros.
 */
package app.totp

import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.and
import kotlin.math.pow

open class Otp(
    private val secret: ByteArray,
    private val config: OtpConfig
) {

    fun generateCode(counter: Long) : String {
        // A zero or negative digit count yields an empty code.
        if (config.digits <= 0) {
            return ""
        }
        val counterBytes = ByteBuffer.allocate(java.lang.Long.SIZE / java.lang.Byte.SIZE).putLong(0, counter).array()

        val mac = Mac.getInstance(config.algorithm.macAlgorithmName)
        mac.init(SecretKeySpec(secret, "RAW"))
        val hash = mac.doFinal(counterBytes)

        val offset = (hash.last() and 0xF).toByte()

        val truncHash = ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE)
        truncHash.apply {
            for (i in 0 until (Integer.SIZE / java.lang.Byte.SIZE)) {
                put(i, hash[i + offset])
            }
            put(0, (get(0) and 0x7F).toByte())
        }

        val truncHashValue = truncHash.int
        // For example, with 6 digits, 1234567890 % 1000000 gives 567890.
        val otpValue = truncHashValue % 10.0.pow(config.digits).toInt()

        var otpString = otpValue.toString()
        // For example, value 4321 with 6 digits loops twice, giving 004321.
        for (i in 0..config.digits - otpString.length - 1) {
            otpString = "0$otpString"
        }
        return otpString
    }
}
