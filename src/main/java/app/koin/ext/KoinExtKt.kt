/*
 * Resolves the Koin instance, preferring the receiver's own provider over the global context.
 */
package app.koin.ext

import android.content.ComponentCallbacks
import di.KoinProvider
import koincontext.KoinContext
import org.koin.core.Koin

fun ComponentCallbacks.koinOf(): Koin =
  if(this is KoinProvider) koin else KoinContext.get()
