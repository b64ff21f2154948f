/*
 * Holds five byte arrays. toString shows them as unwrapped Base64, and toByteArray joins them in a
 * fixed order.
 */
package com.ralvetro.opaque

import android.util.Base64

data class C(
    val nonce: ByteArray,
    val privU: ByteArray,
    val pubU: ByteArray,
    val pubS: ByteArray,
    val mac: ByteArray,
) {
    override fun toString(): String =
        "\nC:\n[nonce: ${Base64.encodeToString(nonce, 2)}" +
                "privU: ${Base64.encodeToString(privU, 2)}" +
                "pubU: ${Base64.encodeToString(pubU, 2)}" +
                "pubS: ${Base64.encodeToString(pubS, 2)}" +
                "mac: ${Base64.encodeToString(mac, 2)}]"


    /**
     * This is a plain concatenation with no lengths between the fields, so splitting it back needs
     * each field's size.
     */
    fun toByteArray(): ByteArray = nonce + privU + pubU + pubS + mac
}
