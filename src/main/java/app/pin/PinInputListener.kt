package app.pin

interface PinInputListener {
    /**
     * Вызывается при изменении количества введенных символов PIN-кода
     */
    fun onPinLengthChanged(newLength: Int, oldLength: Int)

    /**
     * Вызывается в тот момент, когда увидел что PIN-код набран
     */
    fun onPinComplete(pin: ByteArray)

    /**
     * Вызывается при очистке содержимого поля ввода
     */
    fun onPinCleared()
}
