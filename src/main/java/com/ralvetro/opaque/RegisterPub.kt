/*
 * Holds beta and pubS, which are passed to registerUser and saveUser; toString shows both as
 * unwrapped Base64.
 */
package com.ralvetro.opaque

import android.util.Base64

data class RegisterPub(val beta: ByteArray, val pubS: ByteArray) {
    override fun toString(): String {
        return "\nRegisterPub:\n" +
                "[beta: ${Base64.encodeToString(beta, Base64.NO_WRAP)}" +
                "pubS: ${Base64.encodeToString(pubS, Base64.NO_WRAP)}]"
    }
}
