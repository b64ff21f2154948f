/*
 * Defines the client-side calls. registerPassword yields r, which is later passed with a
 * RegisterPub to registerUser, and initUserSession yields a secret that is later passed to
 * finalizeUserSession.
 */
package com.ralvetro.opaque

interface OpaqueClientService {
    fun initUserSession(password: String): InitUserSessionResult

    fun finalizeUserSession(password: String, sec: UserSessionSecret, srvSession: ServerSession): ByteArray?

    fun checkServer(fsk: ByteArray, pk: ByteArray): Boolean

    fun opaqueF(k: ByteArray, len: Int, value: Byte): ByteArray

    fun registerPassword(password: String): RegisterPasswordResult
    fun registerUser(password: String, r: ByteArray, pub: RegisterPub): UserRecord
}
