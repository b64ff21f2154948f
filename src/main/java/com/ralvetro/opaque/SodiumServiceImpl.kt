/*
 * Forwards each call to native functions in the opaque library, converting the Kotlin-side types
 * first: enums become their ints, alg becomes an Int, and Base64 text becomes bytes.
 */
package com.ralvetro.opaque

import android.util.Base64

class SodiumServiceImpl : SodiumService {
    companion object {
        init {
            System.loadLibrary("opaque")
        }
    }

    external fun sodium_pwhash(outputLength: Int, pw: String, salt: ByteArray, opsLimit: Long, memLimit: Long, alg: Int) : ByteArray
    external fun sodium_pwhash_str(pw: String, opsLimit: Long, memLimit: Long) : String
    external fun sodium_getparam(name: Int, value: Int) : Long
    external fun sodium_verify_ed25519(key: ByteArray, message: String, signature: ByteArray) : Boolean

    override fun pwhash(outputLength: Int, password: String, salt: ByteArray, opsLimit: Long, memLimit: Long, alg: Long): ByteArray {
        // toInt keeps only the low 32 bits of alg.
        return sodium_pwhash(outputLength, password, salt, opsLimit, memLimit, alg.toInt())
    }

    override fun pwHashStr(password: String, opsLimit: Long, memLimit: Long): String {
        return sodium_pwhash_str(password, opsLimit, memLimit)
    }

    override fun getParams(type: PWHashParamsType, value: PWHashParamsValue): Long {
        // For example, getParams(MEM, MODERATE) calls sodium_getparam(1, 3).
        return sodium_getparam(type.value, value.value)
    }

    override fun verifyEd25519(key: String, message: String, signature: String): Boolean {
        // Key and signature must be URL-safe Base64 using - and _, and Base64.decode throws
        // IllegalArgumentException on bad padding. The message is passed on as text.
        return sodium_verify_ed25519(Base64.decode(key, Base64.URL_SAFE), message, Base64.decode(signature, Base64.URL_SAFE))

    }

}
