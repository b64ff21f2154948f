/*
 * Wraps a class as a KeyValue whose value is the name from getClassName, computed once at
 * construction.
 */
package app.tags

import app.classnames.getClassName
import kotlin.reflect.KClass

class ClassKey(private val type: KClass<*>) : KeyValue {

    private val name: String = getClassName(type)

    override fun getValue(): String {
        return name
    }

    /**
     * Equality and hash use only the name, so two types that yield the same name count as the same
     * key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ClassKey
        return getValue() == other.getValue()
    }

    override fun hashCode(): Int {
        return getValue().hashCode()
    }

    override fun toString(): String {
        return "q:'${getValue()}'"
    }
}
