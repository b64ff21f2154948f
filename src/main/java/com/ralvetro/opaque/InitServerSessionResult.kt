/*
 * Pairs a ServerSession with an sk byte array. toString prints the session's text and sk as
 * unwrapped Base64.
 */
package com.ralvetro.opaque

import android.util.Base64

data class InitServerSessionResult(
    val session: ServerSession,
    val sk: ByteArray,
) {
    override fun toString(): String =
        "\nInitServerSessionResult:\n" + "[session: ${session.toString()}" +
                "sk: ${Base64.encodeToString(sk, 2)}]"
}
