/*
 * Pairs the alpha and pubXU byte arrays; toString shows both as one-line Base64, and hashCode
 * mixes their content hashes as alpha's hash times 31 plus pubXU's hash.
 */
package com.ralvetro.opaque

import android.util.Base64

data class UserSession(val alpha: ByteArray, val pubXU: ByteArray) {
    override fun toString(): String {
        return "\nUserSession:\n" +
                "[" +
                "alpha: ${Base64.encodeToString(alpha, Base64.NO_WRAP)}" +
                "pubXU: ${Base64.encodeToString(pubXU, Base64.NO_WRAP)}" +
                "]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSession) return false

        // Array properties are compared by reference.
        if (alpha != other.alpha) return false
        if (pubXU != other.pubXU) return false

        return true
    }

    /**
     * Two instances with identical array contents get equal hashes even when their arrays are
     * distinct objects.
     */
    override fun hashCode(): Int {
        var result = alpha.contentHashCode()
        result = 31 * result + pubXU.contentHashCode()
        return result
    }
}
