/*
 * Keeps OpaqueSession objects in a HashMap keyed by name. createSession must run first, because
 * every setter does nothing when no session has that name. endSession discards the entry, and get
 * returns null for unknown names.
 */
package asp.lockmail.core.domain.models.security

class OpaqueSessions {
    /**
     * A plain HashMap with no synchronization, exposed publicly so callers can also change it
     * directly.
     */
    val sessions: MutableMap<String, OpaqueSession> = HashMap()

    /**
     * Calling this twice with the same name leaves a fresh empty session and drops any values set
     * before.
     */
    fun createSession(name: String) {
        if (sessions.containsKey(name)) {
            sessions.remove(name)
        }
        sessions[name] = OpaqueSession()
    }

    /**
     * Removing a name that is not present is a no-op.
     */
    fun endSession(name: String) {
        sessions.remove(name)
    }

    fun get(name: String): OpaqueSession? {
        return sessions[name]
    }

    fun setAlpha(session: String, alpha: ByteArray) {
        // The safe call skips the assignment when the name is unknown. All setters below behave
        // the same way.
        sessions[session]?.alpha = alpha
    }

    fun setBeta(session: String, beta: ByteArray){
        sessions[session]?.beta = beta
    }

    fun setC(session: String, c: ByteArray) {
        sessions[session]?.c = c
    }

    fun setPubXS(session: String, pubXS: ByteArray) {
        sessions[session]?.pubXS = pubXS
    }

    fun setPubXU(session: String, pubXU: ByteArray) {
        sessions[session]?.pubXU = pubXU
    }

    fun setPrivXU(session: String, privXU: ByteArray) {
        sessions[session]?.privXU = privXU
    }

    fun setFSK(session: String, fSK: ByteArray) {
        sessions[session]?.fSK = fSK
    }

    fun setPK(session: String, pk: ByteArray) {
        sessions[session]?.pk = pk
    }

    fun setPubS(session: String, pubS: ByteArray) {
        sessions[session]?.pubS = pubS
    }

    fun setPubU(session: String, pubU: ByteArray) {
        sessions[session]?.pubU = pubU
    }

    fun setSalt(session: String, salt: ByteArray) {
        sessions[session]?.salt = salt
    }

    fun setR(session: String, r: ByteArray) {
        sessions[session]?.r = r
    }
}
