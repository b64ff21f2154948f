/*
 * Builds a FactoryRegistry with the given eager-start flag, runs the declaration block on it, and
 * returns it.
 */
package app.module

import app.koin.FactoryRegistry

fun createModule(createdAtStart : Boolean = false, moduleDeclaration: (FactoryRegistry) -> Unit) : FactoryRegistry {
    val factoryRegistry = FactoryRegistry(createdAtStart)
    moduleDeclaration(factoryRegistry)
    return factoryRegistry
}
