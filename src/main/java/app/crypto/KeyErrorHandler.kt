package app.crypto

import java.security.KeyStore

/**
 * Lets callers decide how a failing key store entry is dealt with, such as by removing the alias.
 */
interface KeyErrorHandler {
    /**
     * Handles an exception that occurred for a key of the key store.
     *
     * @param e exception that occurred
     * @param keyStore active key store
     * @param keyAlias key alias
     * @return true if exception has been handled and control should be returned to caller,
     * false otherwise
     */
    fun handleKeyError(e: Exception, keyStore: KeyStore?, keyAlias: String): Boolean
}
