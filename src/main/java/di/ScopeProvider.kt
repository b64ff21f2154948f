/*
 * Extends KoinProvider with a Koin Scope that every implementation must supply.
 */
package di

import org.koin.core.scope.Scope

/**
 * Scope provider
 */
interface ScopeProvider : KoinProvider {

    val scope: Scope
}
