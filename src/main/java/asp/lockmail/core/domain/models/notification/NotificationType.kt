/*
 * Pairs each notification constant with the string sent in messages, and converts such strings
 * back to constants.
 */
package asp.lockmail.core.domain.models.notification

enum class NotificationType(val message: String) {
    NewMessage("new_message"),
    BanAccount("ban_account"),
    InvalidDevice("invalid_device"),
    NeedAuthentication("need_password");

    companion object {
        fun fromString(message: String): NotificationType {
            // Linear search over all constants. An unknown string such as "foo" throws rather than
            // returning null.
            return values().find { it.message == message } ?: throw IllegalArgumentException("No value was found for notification message: $message")
        }
    }
}
