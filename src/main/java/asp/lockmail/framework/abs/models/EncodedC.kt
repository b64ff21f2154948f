/*
 * Holds five Base64 text fields and rebuilds a C from their decoded bytes through toC.
 */
package asp.lockmail.framework.abs.models

import android.util.Base64

import com.ralvetro.opaque.C

/**
 * Base64-encoded (NO_WRAP) form of the OPAQUE credentials [C].
 */
data class EncodedC(
        val nonce: String,
        val privU: String,
        val pubU: String,
        val pubS: String,
        val mac: String
) {
        /**
         * Fields are passed to C by position, so their order must match its constructor; malformed
         * Base64 makes Base64.decode throw IllegalArgumentException.
         */
        fun toC(): C {
                return C(
                        Base64.decode(nonce, Base64.NO_WRAP),
                        Base64.decode(privU, Base64.NO_WRAP),
                        Base64.decode(pubU, Base64.NO_WRAP),
                        Base64.decode(pubS, Base64.NO_WRAP),
                        Base64.decode(mac, Base64.NO_WRAP)
                )
        }
}
