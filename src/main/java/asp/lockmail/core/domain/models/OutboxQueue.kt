package asp.lockmail.core.domain.models

import java.util.LinkedHashSet

/**
 * Очередь для отправки сообщений
 */
class OutboxQueue : LinkedHashSet<Long>() {
    /**
     * Извлечение первого элемента или null, если коллекция пуста
     */
    fun poll(): Long? =
        firstOrNull()?.also {
            // Removing after reading keeps insertion order, so ids leave the queue first-in,
            // first-out; re-adding a queued id keeps its position.
            remove(it)
        }
}
