/*
 * Result type holding either non-null success data or an AppLinkResults error code.
 */
package app.random

import asp.lockmail.core.common.enums.AppLinkResults

sealed class AppResult<out T> {
    data class Success<T : Any>(val data: T) : AppResult<T>()
    data class Error(val code: AppLinkResults) : AppResult<Nothing>()
}
