package passcode

/**
 * Simple result wrapper
 */
sealed class Result2<out T> {
    /**
     * Success needs a non-null value; Failure carries the exception.
     */
    data class Success<T : Any>(val data: T) : Result2<T>()
    data class Failure(val exception: Exception) : Result2<Nothing>()
}
