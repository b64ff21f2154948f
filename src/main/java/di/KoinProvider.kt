package di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Koin provider that defines Koin context
 */
interface KoinProvider : KoinComponent {

    /**
     * A new value is looked up from the Koin context on every read; nothing is cached by this
     * default.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
