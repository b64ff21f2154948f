/*
 * Defines password hashing and Ed25519 verification; getParams looks up limits to feed to pwhash
 * and pwHashStr.
 */
package com.ralvetro.opaque

interface SodiumService {
    fun pwhash(outputLength: Int, password: String, salt: ByteArray, opsLimit: Long, memLimit: Long, alg: Long) : ByteArray
    fun pwHashStr(password: String, opsLimit: Long, memLimit: Long) : String
    fun getParams(type: PWHashParamsType, value: PWHashParamsValue) : Long
    fun verifyEd25519(key: String, message: String, signature: String) : Boolean
}
