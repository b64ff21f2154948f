/*
 * Exposes the application Context, read from LockMailApplication once when this object
 * initialises.
 */
package app.core

import android.content.Context
import asp.lockmail.LockMailApplication

internal object AppContext {
    val appContext: Context = LockMailApplication.context
}
