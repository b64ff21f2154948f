/*
 * Bundles a Koin instance, a Scope and optional ParameterHolder parameters, which are null by
 * default.
 */
package app.di.koin

import org.koin.core.Koin
import org.koin.core.scope.Scope

import params.ParameterHolder

class KoinScopeHolder(val koin: Koin, val scope: Scope,
                      val parameters: ParameterHolder? = null)
