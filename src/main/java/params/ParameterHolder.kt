/*
 * Collects values of any type in insertion order and returns the first instance of a requested
 * class.
 */
package params

import kotlin.reflect.KClass

/**
 * Definition Parameters
 *
 */
open class ParameterHolder(
    private val _values: MutableList<Any> = mutableListOf()
) {
    fun addValue(value: Any): ParameterHolder {
        _values.add(value)
        return this
    }

    /**
     * Returns the earliest value that is an instance of clazz, or null if none is; the cast to T
     * is unchecked.
     */
    open fun <T> getFirstOfType(clazz: KClass<*>): T? {
        return _values.firstOrNull { clazz.isInstance(it) } as T?
    }

    override fun toString(): String {
        return "DefinitionParameters${_values.toList()}"
    }
}
