package asp.lockmail.core.domain.models

/**
 *  Состояния обмена сообщениями
 */
enum class OutboxEmailState(val rawValue: Int) {
    /**
     *  Готово
     */
    Ready(0),

    /**
     * Отправляется
     */
    Sending(1),

    /**
     * Ошибка отправки
     */
    SendingFailed(2);

    /**
     * valueOf throws NoSuchElementException when no state has the given rawValue, so stored values
     * outside 0..2 fail on read.
     */
    companion object {
        /**
         * Получение состояния по значению
         * @param value Значение
         * @return Полученное состояние
         */
        fun valueOf(value: Int): OutboxEmailState =
            values().first { it.rawValue == value }
    }
}
