/*
 * Single-method callback through which a suggestion list hands back the chosen EmailRecipient.
 */
package app.listeners

import asp.lockmail.core.domain.models.EmailRecipient

/**
 * Told which recipient the user chose from a list of suggestions.
 */
interface EmailRecipientListener {
    fun onRecipientSelected(recipient: EmailRecipient)
}
