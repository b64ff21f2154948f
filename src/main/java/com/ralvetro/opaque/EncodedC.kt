/*
 * Carries C's five fields as Base64 strings. toC decodes each one with the no-wrap flag into a C.
 */
package com.ralvetro.opaque

import android.util.Base64

data class EncodedC(
    val nonce: String,
    val privU: String,
    val pubU: String,
    val pubS: String,
    val mac: String,
) {
    fun toC(): C = C(
        Base64.decode(nonce, 2),
        Base64.decode(privU, 2),
        Base64.decode(pubU, 2),
        Base64.decode(pubS, 2),
        Base64.decode(mac, 2)
    )
}
