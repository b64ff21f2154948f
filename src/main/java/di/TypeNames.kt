package di

import classnames.getClassName
import app.tags.ClassKey

/**
 * Type naming and reflection extension.
 */
fun <T : Any> T.toDebugString() = "${this::class.getClassName()}@${hashCode()}"

/**
 * ClassKey is built from the runtime class, not the static type, so subclasses get different keys.
 */
fun <T : Any> T.typeOf() = ClassKey(this::class)
