/*
 * Holds the already formatted values that one outbox row shows, keyed by id.
 */
package outbox

data class DisplayedOutboxEmail(
        val id: Long,
        val receiver: String,
        val date: String,
        val subject: String,
        val hasAttachment: Boolean,
        val isSendingInProgress: Boolean
)
