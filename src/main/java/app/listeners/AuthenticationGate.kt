/*
 * Contract for asking for authentication before an action; completion is nullable, so a caller may
 * ask without waiting for the result.
 */
package app.listeners

import asp.lockmail.core.scenes.passcode.models.AuthenticationReason

/**
 * Opens the passcode screen for [reason]; [completion] is told when the user has authenticated.
 */
interface AuthenticationGate {
    fun shouldAuthenticate(reason: AuthenticationReason, completion: CompletionListener?)
}
