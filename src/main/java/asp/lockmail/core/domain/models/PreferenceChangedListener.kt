package asp.lockmail.core.domain.models

/**
 * Получает уведомления об изменении настроек приложения.
 */
interface PreferenceChangedListener {
    /**
     * Действие, выполняемое при изменении настроек.
     * @param key Ключ
     * @param oldValue Старое значение
     * @param newValue Новое значение
     */
    fun onPreferencesChanged(key: String, oldValue: Any?, newValue: Any?) {}
}
