/*
 * Resolves string resources through LockMailApplication's shared context. The formatted variant
 * passes its one argument as the first format value.
 */
package app.core

import androidx.annotation.StringRes
import asp.lockmail.LockMailApplication

fun getStringResource(@StringRes resId: Int): String {
    return LockMailApplication.context.getString(resId)
}

fun getStringFormatted(@StringRes resId: Int, formatArgs: Any): String {
    return LockMailApplication.context.getString(resId, formatArgs)
}
