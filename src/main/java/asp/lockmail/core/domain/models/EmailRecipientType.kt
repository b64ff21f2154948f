/*
 * Recipient kind, mapped from its ordinal, so fromInt(1) gives Group.
 */
package asp.lockmail.core.domain.models

enum class EmailRecipientType {
    Single,
    Group;

    companion object {
        private val map = EmailRecipientType.values().associateBy(EmailRecipientType::ordinal)
        fun fromInt(number: Int): EmailRecipientType {
            // Any value outside 0 until 2 throws IllegalArgumentException rather than returning a
            // default.
            require(number >= 0 && number < map.size) { "number out of bounds" }
            return map.getValue(number)
        }
    }

}
