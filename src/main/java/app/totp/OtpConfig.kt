/*
 * Holds the code length in digits and the HMAC algorithm that Otp uses.
 */
package app.totp

import com.marcelkliemannel.kotlinonetimepassword.HmacAlgorithm

open class OtpConfig(val digits: Int, val algorithm: HmacAlgorithm)
