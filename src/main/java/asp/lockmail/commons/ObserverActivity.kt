package asp.lockmail.commons

import androidx.annotation.CallSuper
import asp.lockmail.scenes.common.maskable.MaskableActivity

/**
 * A [MaskableActivity] extended with [setupObservers] for receiving new events when needed
 */
abstract class ObserverActivity : MaskableActivity() {
    /**
     * Subclasses overriding onStart must call super, or their observers are never set up; this
     * runs on every start.
     */
    @CallSuper
    override fun onStart() {
        super.onStart()
        setupObservers()
    }

    abstract fun setupObservers()
}
