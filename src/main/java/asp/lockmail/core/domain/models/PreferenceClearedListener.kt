package asp.lockmail.core.domain.models

/**
 * Получает уведомления об удалении настроек приложения.
 */
interface PreferenceClearedListener {
    /**
     * Действие, выполняемое при удалении настроек.
     */
    fun onPreferencesCleared()
}
