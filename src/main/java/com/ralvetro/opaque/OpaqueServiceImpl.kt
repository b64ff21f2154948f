/*
 * Implements both service contracts by forwarding each call to a native function in the opaque
 * library, so one instance can serve either side; the class holds no fields of its own. Most
 * overrides pass their arguments straight through, sometimes reordered or with array lengths
 * added. authenticate and checkServer instead run opaque_f on a key and compare the result here.
 */
package com.ralvetro.opaque

import java.security.MessageDigest

class OpaqueServiceImpl() : OpaqueServerService, OpaqueClientService{
    /**
     * Runs once on first use of the class, so the library is loaded before any external function
     * below can run; a missing library fails with UnsatisfiedLinkError.
     */
    companion object {
        init {
            System.loadLibrary("opaque")
        }
    }

    /**
     * These are bound through JNI by package, class and method name, so renaming them or moving
     * the class can break linking unless the library registers them itself.
     */
    external fun opaque_initUser(alpha: ByteArray): InitUserResult
    external fun opaque_checkUser(pw: String, r: ByteArray, rlen: Int, alpha: ByteArray, alen: Int):  Boolean
    external fun opaque_usrSession(pw: String): InitUserSessionResult
    external fun opaque_srvSession(pub: UserSession, rec: UserRecord): InitServerSessionResult
    external fun opaque_f(k: ByteArray, klen: Int, value: Byte): ByteArray
    external fun opaque_newUser(pw: String): RegisterPasswordResult
    external fun opaque_userSessionEnd(resp: ServerSession, sec: UserSessionSecret, pw: String): ByteArray?
    external fun opaque_saveUser(sec: RegisterSec, pub: RegisterPub, rec: UserRecord): UserRecord
    external fun opaque_registerUser(pw: String, r: ByteArray, pub: RegisterPub): UserRecord

    override fun authenticate(fpk: ByteArray, sk: ByteArray): Boolean {
        // fpk must match the value derived from sk
        val res = opaque_f(sk, sk.size, 2)
        // isEqual is true only when both arrays have the same length and bytes. authenticate
        // derives with tag 2, while checkServer uses tag 1.
        return MessageDigest.isEqual(fpk, res)
    }

    override fun checkUser(password: String, alpha: ByteArray, r:ByteArray): Boolean {
        // The native order puts r before alpha, and each array is followed by its size.
        return opaque_checkUser(password, r, r.size, alpha, alpha.size)
    }

    override fun finalizeUserSession(password: String, sec: UserSessionSecret, srvSession: ServerSession): ByteArray? {
        return opaque_userSessionEnd(srvSession, sec, password)
    }

    override fun initServerSession(pub: UserSession, rec: UserRecord): InitServerSessionResult {
        return opaque_srvSession(pub, rec)
    }

    override fun initUser(alpha: ByteArray): InitUserResult {
        return opaque_initUser(alpha)
    }

    override fun initUserSession(password: String): InitUserSessionResult {
        return opaque_usrSession(password)
    }

    override fun checkServer(fsk: ByteArray, pk: ByteArray): Boolean {
        // fsk must match the value derived from pk
        val res = opaque_f(pk, pk.size, 1)
        return MessageDigest.isEqual(fsk, res)
    }

    override fun opaqueF(k: ByteArray, len: Int, value: Byte): ByteArray{
        return opaque_f(k, len, value)
    }

    override fun registerPassword(password: String): RegisterPasswordResult {
        return opaque_newUser(password)
    }

    override fun saveUser(sec: RegisterSec, pub: RegisterPub, rec: UserRecord): UserRecord{
        return opaque_saveUser(sec, pub, rec)
    }

    override fun registerUser(password: String, r: ByteArray, pub: RegisterPub): UserRecord {
        return opaque_registerUser(password, r, pub)
    }
}
