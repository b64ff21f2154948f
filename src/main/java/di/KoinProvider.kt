package di

import org.koin.core.Koin
import platform.ClassNameResolver

/**
 * Koin provider that defines Koin context
 */
interface KoinProvider {

    /**
     * A new value is looked up from ClassNameResolver on every read; nothing is cached by this
     * default.
     */
    val koin: Koin
        get() = ClassNameResolver.koin().get()
}
