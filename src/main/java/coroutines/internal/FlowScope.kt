package coroutines.internal

import h9.j0_2
import kotlin.BuilderInference
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Creates a [CancellationAwareScope] in the caller's context and runs the suspending block in it
 * with the scope as its receiver.
 *
 * A child cancelled with [kotlinx.coroutines.flow.internal.ChildCancelledException] does not cancel the scope.
 */
internal suspend fun <R> scopedBuild(@BuilderInference block: suspend j0_2.() -> R): R {
    // Whatever n9.b.c returns is the result, unless it is COROUTINE_SUSPENDED, in which case uCont
    // is resumed later.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = CancellationAwareScope(uCont.context, uCont)

        n9.b.c(
            coroutine,
            coroutine,
            block
        )
    }
}
