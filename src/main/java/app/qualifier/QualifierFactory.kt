/*
 * Builds a colon-joined key from the class name, the type qualifier's value (empty when null) and
 * the scope qualifier.
 */
package app.qualifier

import app.classnames.getClassName
import app.tags.KeyValue
import kotlin.reflect.KClass

fun createKey(
    clazz: KClass<*>,
    typeQualifier: KeyValue?,
    scopeQualifier: KeyValue,
): String =
    getClassName(clazz) + ':' + (typeQualifier?.value ?: "") + ':' + scopeQualifier
