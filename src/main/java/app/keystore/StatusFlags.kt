/*
 * Declares two read-only Boolean flags: one for enabled and one for registered.
 */
package app.keystore

interface StatusFlags {

    val isEnabled: Boolean

    val isRegistered: Boolean
}
