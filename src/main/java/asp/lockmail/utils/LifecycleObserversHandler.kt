package asp.lockmail.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.crypto.PasscodeManager
import app.random.ForegroundTracker
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Registers the application's observers of the process lifecycle: the background state machine
 * follows the app into and out of the foreground, and the passcode manager (the OTP service)
 * hears the app stop.
 */
class LifecycleObserversHandler : DefaultLifecycleObserver, KoinComponent {

    fun register() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(this)
        (get<PasscodeManager>() as? LifecycleObserver)?.let(lifecycle::addObserver)
    }

    override fun onStart(owner: LifecycleOwner) {
        StateMachines.background + Background.SM.Companion.Event.EnterForeground
    }

    /**
     * The app goes to pre-background first; it is in background once no foreground session (a
     * mail being sent, for example) is left, else the tracker moves it when the last one ends.
     */
    override fun onStop(owner: LifecycleOwner) {
        StateMachines.background + Background.SM.Companion.Event.EnterPreBackground
        if (!ForegroundTracker.getInstance().hasActiveSessions() &&
            StateMachines.background.state == Background.SM.Companion.State.InPreBackground
        ) {
            StateMachines.background + Background.SM.Companion.Event.EnterBackground
        }
    }
}
