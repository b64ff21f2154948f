/*
 * Contract for a unit that registers its dependencies into a given Koin scope.
 */
package app.di

import org.koin.core.scope.Scope

interface ModuleInstaller {
    fun install(koin: Scope)
}
