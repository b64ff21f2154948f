/*
 * Picks a component's Koin scope: a scope it holds or provides comes first, otherwise one derived
 * from its own Koin or from the global one.
 */
package app.koin.ext

import android.content.ComponentCallbacks
import di.KoinProvider
import di.ScopeProvider
import koincontext.KoinContext
import org.koin.core.scope.Scope
import scoping.AndroidScopeHolder

@PublishedApi
internal fun ComponentCallbacks.getComponentScope(): Scope {
  return when(this) {
    is AndroidScopeHolder -> scope
    is ScopeProvider -> scope
    is KoinProvider -> koin.h().d()
    else -> KoinContext.get().h().d()
  }
}
