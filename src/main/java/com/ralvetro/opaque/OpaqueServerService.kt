/*
 * Defines the server-side calls. initUser takes the client's alpha, saveUser stores a
 * registration, and initServerSession answers a UserSession using a stored UserRecord.
 */
package com.ralvetro.opaque

interface OpaqueServerService {
    fun authenticate(fpk: ByteArray, sk: ByteArray): Boolean
    fun initUser(alpha: ByteArray): InitUserResult
    fun checkUser(password: String, alpha: ByteArray, r: ByteArray): Boolean
    fun initServerSession(pub: UserSession, rec: UserRecord): InitServerSessionResult
    fun opaqueF(k: ByteArray, len: Int, value: Byte): ByteArray

    fun saveUser(sec: RegisterSec, pub: RegisterPub, rec: UserRecord): UserRecord
}
