package app.classnames

import app.reflection.ClassNameResolver
import kotlin.reflect.KClass

// Cache of resolved class names, filled on first lookup
val classNameCache = ClassNameResolver.createMap()

fun KClass<*>.computeClassName(): String {
    val className = ClassNameResolver.nameOf(this)
    classNameCache[this] = className
    return className
}

fun KClass<*>.getClassName(): String {
    // A name is resolved only on a cache miss; every later lookup for that class reads the stored
    // value.
    return classNameCache[this] ?: computeClassName()
}
