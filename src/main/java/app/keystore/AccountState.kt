/*
 * Exposes an account's active and secure flags and a text label.
 */
package app.keystore

interface AccountState {
    fun isActive(): Boolean
    fun isSecure(): Boolean
    fun getLabel(): String
}
