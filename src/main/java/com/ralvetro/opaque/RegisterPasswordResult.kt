/*
 * Holds registerPassword's output; toString prints both arrays as unwrapped Base64 for inspection.
 */
package com.ralvetro.opaque

import android.util.Base64

data class RegisterPasswordResult(val alpha: ByteArray, val r: ByteArray) {
    override fun toString(): String {
        return "\nRegisterPasswordResult:\n" +
                "[alpha: ${Base64.encodeToString(alpha, Base64.NO_WRAP)}" +
                "r: ${Base64.encodeToString(r, Base64.NO_WRAP)}]"
    }
}
