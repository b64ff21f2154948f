/*
 * Holds three process-wide coroutine scopes, each with a SupervisorJob so that one failed child
 * does not cancel its siblings. Each also has a handler that logs uncaught exceptions instead of
 * letting them propagate. appScope uses one dedicated thread, uiScope uses Main and ioScope uses
 * IO. The helper methods launch fire-and-forget work in the first two.
 */
package asp.lockmail.framework.utils.coroutine

import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

object AppScope {
    /**
     * The object itself, for callers that reach it as AppScope.instance.
     */
    val instance: AppScope get() = this

    val appScope: CoroutineScope
    val uiScope: CoroutineScope
    val ioScope: CoroutineScope

    init {
        // Every coroutine in appScope runs on this single thread, so they can interleave only at
        // suspension points.
        val appScopeExecutor = Executors.newSingleThreadExecutor()

        appScope = CoroutineScope(
            appScopeExecutor.asCoroutineDispatcher() + SupervisorJob() +
            CoroutineExceptionHandler { _, exception ->
                AppLogger.getInstance().logError("caught exception at app Scope $exception")
            }
        )


        uiScope = CoroutineScope(
            Dispatchers.Main +
            SupervisorJob() + CoroutineExceptionHandler { _, exception ->
                AppLogger.getInstance().logError("caught exception at ui scope $exception")
            })

        ioScope = CoroutineScope(
            Dispatchers.IO +
            SupervisorJob() + CoroutineExceptionHandler { _, exception ->
                AppLogger.getInstance().logError("caught exception at io scope $exception")
            })
    }

    fun runInAppScope(block: suspend CoroutineScope.() -> Unit) {
        // The returned Job is discarded, so callers can neither cancel nor await the block.
        appScope.launch { block() }
    }

    fun runInUiScope(block: suspend CoroutineScope.() -> Unit) {
        uiScope.launch { block()  }
    }
}
