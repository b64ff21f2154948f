/*
 * Weakly holds a BlockedFragment and calls returnToEntry on it while it is still reachable;
 * fragment must be assigned before runOnFragment runs.
 */
package lorberen

import asp.lockmail.extensions.returnToEntry
import asp.lockmail.scenes.common.blocked.BlockedFragment
import java.lang.ref.WeakReference

@Suppress("EXPERIMENTAL_API_USAGE")
class BlockedFragmentHolder {
	lateinit var fragment: WeakReference<BlockedFragment>

	fun runOnFragment(){
		fragment.get()?.returnToEntry()
	}
}
