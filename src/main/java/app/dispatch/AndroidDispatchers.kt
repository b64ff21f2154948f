/*
 * Builds a main-thread coroutine dispatcher backed by an asynchronous Handler where the platform
 * allows one. createMainHandler uses Handler.createAsync on API 28 and up and a hidden
 * three-argument constructor below that. When async is false, it returns a plain Handler. Main
 * wraps the result once, when the object is first initialized.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object AndroidDispatchers {

    @JvmField
    val Main: MainCoroutineDispatcher? = runCatching {
        createMainHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    @VisibleForTesting
    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        return when {
            async -> when {
                // createAsync is reached by reflection. Its messages are not held back by
                // synchronization barriers, unlike those of a plain Handler.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                        .invoke(null, looper) as Handler
                else -> {
                    val ctor = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                    } catch (e: NoSuchMethodException) {
                        // Hidden constructor absent. Fall back to a non-async Handler.
                        return Handler(looper)
                    }
                    ctor.newInstance(looper, null, true)
                }
            }
            else -> Handler(looper)
        }
    }

    /**
     * Cached [Choreographer] instance.
     */
    @Volatile
    private var choreographer: Choreographer? = null
}
