/*
 * A named recipient, single or group, with its list of addresses.
 */
package asp.lockmail.core.domain.models

data class EmailRecipient(
    var displayName: String,

    var addresses:List<EmailAddress>,

    var type: EmailRecipientType,
)
