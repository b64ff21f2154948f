/*
 * Holds distinct request codes, 1000 to 1003, for image or file picking, authentication and
 * loading.
 */
package asp.lockmail.core.domain.models

/**
 * Коды запросов
 */
class RequestCode {
    /**
     * Read through the class name, needing no instance.
     */
    companion object {
        /**
         * Изображение
         */
        const val PICK_IMAGE_REQUEST = 1000

        /**
         * Файл
         */
        const val PICK_FILE_REQUEST = 1001

        /**
         * Аутентификация
         */
        const val AUTHENTICATION_REQUEST = 1002

        /**
         * Загрузка
         */
        const val LOADING_REQUEST = 1003
    }
}
