/*
 * Stamps a new message event with the moment it is created.
 */
package asp.lockmail.core.domain.models

import java.util.Date

/**
 * Мероприятие нового сообщения
 */
class NewMessageEvent {
    /**
     * Время события
     */
    val time = Date()

    override fun equals(other: Any?): Boolean =
        if (other is NewMessageEvent) {
            // Events match only when their timestamps are equal.
            this.time == other.time
        } else {
            false
        }

    override fun hashCode(): Int = time.hashCode()
}
