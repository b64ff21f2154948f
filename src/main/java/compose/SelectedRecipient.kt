package compose

import asp.lockmail.core.domain.models.EmailRecipient

/**
 * A contact the recipient search picked by itself, to be added to the field being typed in.
 */
data class SelectedRecipient(val recipient: EmailRecipient)
