/*
 * Runs the wrapped task on invoke and ignores the given scope.
 */
package asp.lockmail.framework.datasources

import kotlinx.coroutines.CoroutineScope

internal class RunOnMailcoreBlock(
    private val task: () -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        task()
    }
}
