/*
 * Carries the server's reply, which finalizeUserSession hands to native code along with the
 * client's secret and password. toString renders the byte fields as unwrapped Base64 and appends c
 * through its own toString.
 */
package com.ralvetro.opaque

import android.util.Base64

data class ServerSession(val beta: ByteArray,
                         val pubXS: ByteArray,
                         val salt: ByteArray,
                         val sk: ByteArray,
                         val c: C) {

    override fun toString(): String {
        return "\nServerSession:\n" +
                "[beta: ${Base64.encodeToString(beta, Base64.NO_WRAP)}" +
                "pubXS: ${Base64.encodeToString(pubXS, Base64.NO_WRAP)}" +
                "salt: ${Base64.encodeToString(salt, Base64.NO_WRAP)}" +
                "sk:${Base64.encodeToString(sk, Base64.NO_WRAP)}" +
                "c: $c]"
    }
}
