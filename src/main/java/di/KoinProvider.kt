package di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Koin provider that defines Koin context
 */
interface KoinProvider : KoinComponent {

    /**
     * A new value is looked up from the Koin context on every read; nothing is cached by this
     * default.
     */
    val koin: Koin
        get() = getKoin()
}
