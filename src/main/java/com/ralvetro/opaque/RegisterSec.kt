/*
 * Holds privS and kS, which are passed only to saveUser; toString renders both as unwrapped
 * Base64.
 */
package com.ralvetro.opaque

import android.util.Base64

data class RegisterSec(val privS: ByteArray, val kS: ByteArray) {
    override fun toString(): String {
        return "\nRegisterSec:\n" +
                "[privS: ${Base64.encodeToString(privS, Base64.NO_WRAP)}" +
                "kS: ${Base64.encodeToString(kS, Base64.NO_WRAP)}]"
    }
}
