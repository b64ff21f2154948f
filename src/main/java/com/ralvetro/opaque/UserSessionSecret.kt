/*
 * Pairs the r and privXU byte arrays; toString shows both as one-line Base64, and hashCode mixes
 * their content hashes as r's hash times 31 plus privXU's hash.
 */
package com.ralvetro.opaque

import android.util.Base64

data class UserSessionSecret(val r: ByteArray, val privXU: ByteArray) {
    override fun toString(): String {
        return "\nUserSessionSecret:\n" +
                "[" +
                "r: ${Base64.encodeToString(r, Base64.NO_WRAP)}" +
                "privXU: ${Base64.encodeToString(privXU, Base64.NO_WRAP)}" +
                "]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSessionSecret) return false

        // Array properties are compared by reference.
        if (r != other.r) return false
        if (privXU != other.privXU) return false

        return true
    }

    /**
     * Two instances with identical array contents get equal hashes even when their arrays are
     * distinct objects.
     */
    override fun hashCode(): Int {
        var result = r.contentHashCode()
        result = 31 * result + privXU.contentHashCode()
        return result
    }
}
