/*
 * Bundles five byte arrays and c into one record, overriding the data-class defaults so that
 * toString prints the array contents as Base64 and hashCode reads the array contents rather than
 * the array identities.
 */
package com.ralvetro.opaque

import android.util.Base64

data class UserRecord(val kS: ByteArray, val privS: ByteArray, val pubU: ByteArray,
                      val pubS: ByteArray, val salt: ByteArray, val c: C){
    /**
     * Each array is encoded with NO_WRAP so it stays on one line; entries are joined with no
     * separator, and c is printed with its own toString.
     */
    override fun toString(): String {
        return "\nUserRecord:\n" +
                "[" +
                "kS: ${Base64.encodeToString(kS, Base64.NO_WRAP)}" +
                "privS: ${Base64.encodeToString(privS, Base64.NO_WRAP)}" +
                "pubU: ${Base64.encodeToString(pubU, Base64.NO_WRAP)}" +
                "pubS: ${Base64.encodeToString(pubS, Base64.NO_WRAP)}" +
                "salt: ${Base64.encodeToString(salt, Base64.NO_WRAP)}" +
                "c: $c" +
                "]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserRecord) return false

        // Array properties are compared by reference.
        if (kS != other.kS) return false
        if (privS != other.privS) return false
        if (pubU != other.pubU) return false
        if (pubS != other.pubS) return false
        if (salt != other.salt) return false
        if (c != other.c) return false

        return true
    }

    /**
     * Folds the content hashes in declared field order, multiplying the running value by 31 before
     * each addition, so reordering the fields changes the result.
     */
    override fun hashCode(): Int {
        var result = kS.contentHashCode()
        result = 31 * result + privS.contentHashCode()
        result = 31 * result + pubU.contentHashCode()
        result = 31 * result + pubS.contentHashCode()
        result = 31 * result + salt.contentHashCode()
        result = 31 * result + c.hashCode()
        return result
    }
}
