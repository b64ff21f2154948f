/*
 * Coroutine scope whose override of T reports a ChildCancelledException as handled by returning
 * true and hands any other cause to N.
 */
package coroutines.internal

import kotlinx.coroutines.flow.internal.ChildCancelledException
import m9.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class CancellationAwareScope<T>(context: CoroutineContext, uCont: Continuation<T>) :
    y_2<T>(context, uCont) {
    override fun T(cause: Throwable): Boolean {
        if (cause is ChildCancelledException) {
            return true
        }

        return N(cause)
    }
}
