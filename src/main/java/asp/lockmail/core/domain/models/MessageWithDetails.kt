/*
 * Groups a message with its part and header sets; only header can be reassigned afterwards.
 */
package asp.lockmail.core.domain.models

data class MessageWithDetails(
    val message: Message,
    val parts: Set<MessagePart>,
    var header: Set<Header>
)
