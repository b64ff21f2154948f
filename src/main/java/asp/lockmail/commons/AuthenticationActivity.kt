package asp.lockmail.commons

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import app.keystore.PasscodeStore
import app.listeners.AuthenticationGate
import app.listeners.CompletionListener
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.scenes.common.maskable.MaskableActivity
import asp.lockmail.scenes.loginentry.LoginEntryActivity
import com.ralvetro.crypttalk.logging.AppLogger
import org.koin.android.ext.android.inject
import app.ui.ActivityUtils

/**
 * Base activity that enforces authentication by launching the passcode screen when required.
 *
 * In `onStart()` the authentication state is checked unless the activity opts out via
 * [isAuthenticationRequired], and listeners are registered on [Authentication.SM] and
 * [Login.SM]: a `NeedReAuthentication` or `Interrupted` reason triggers [shouldAuthenticate], a logout
 * is passed on to [ActivityUtils].
 */
abstract class AuthenticationActivity : MaskableActivity(),
    AuthenticationGate,
    CompletionListener {

    private val preferences: LockmailPreferences by inject()
    private val passcodeNavigator: PasscodeStore by inject()

    private var rootLayout: ConstraintLayout? = null
    /**
     * Registered at construction, as the Activity Result API requires registration before the
     * activity is started.
     */
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAuthenticationResult(it)
    }
    private var pendingListener: CompletionListener? = null

    /**
     * The NeedReAuthentication reason reopens the passcode screen as a forced authentication; an
     * interrupted session (an invalid device) reopens it as onStart does for an unauthenticated
     * app. A cancel opens nothing.
     */
    private val authenticationListener = {before: Authentication.SM.Companion.State, after: Authentication.SM.Companion.State ->
        if (after is Authentication.SM.Companion.State.NotAuthenticated &&
            after.reason == Authentication.SM.Companion.State.NotAuthenticated.Reason.NeedReAuthentication) {
            shouldAuthenticate(AuthenticationReason.NeedAuthentication, this)
        } else if (after is Authentication.SM.Companion.State.NotAuthenticated &&
            after.reason == Authentication.SM.Companion.State.NotAuthenticated.Reason.Interrupted) {
            shouldAuthenticate(AuthenticationReason.NotAuthenticated, this)
        }
    }

    private val loginListener = { before: Login.SM.Companion.State, after: Login.SM.Companion.State ->
        when (after) {
            is Login.SM.Companion.State.LoggedOut -> {
                ActivityUtils.handleLogout(this)
            }
            else -> {}
        }
    }

    protected open val isAuthenticationRequired = true

    override fun maskableLayout(): ConstraintLayout? = rootLayout

    /**
     * Keeps only one pending completion; a second call before the result arrives replaces the
     * first listener.
     */
    override fun shouldAuthenticate(
        reason: AuthenticationReason,
        completion: CompletionListener?
    ) {
        pendingListener = completion
        openPasscodeScreen(reason = reason)
    }

    private fun openPasscodeScreen(
        reason: AuthenticationReason
    ) {
        AppLogger.instance.logWarning("Open passcode screen with reason: ${reason.name}")

        // A forced reason cancels the current session and clears the stored passcode before the
        // screen opens.
        if (reason.isForcedAuthentication) {
            // Cancel the current authentication and clear the passcode state.
            StateMachines.authentication.plus(Authentication.SM.Event.Cancel)
            this.passcodeNavigator.clearPasscode()
        }

        val intent = Intent(this, LoginEntryActivity::class.java).apply {
            putExtra("AuthenticationReason", reason)
        }

        // The result launcher is used only when someone waits for completion; otherwise the screen
        // opens without a result.
        if (pendingListener != null) {
            authLauncher.launch(intent)
        } else {
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The subclass has set its content by now: its root is the layout the mask covers.
        rootLayout = getRootLayout()

        // Coming back from a temporary background skips the passcode check and the listener
        // registration for this start.
        if (StateMachines.background.state == Background.SM.Companion.State.InTemporarilyBackground) {
            StateMachines.background.plus(Background.SM.Companion.Event.EnterForeground)
            return
        }

        // Authentication applies only once a passcode exists and the subclass keeps
        // isAuthenticationRequired true.
        if (isAuthenticationRequired && preferences.hasPasscode()) {
            // Open passcode dialog if the foreground activity is required the authentication.
            if (!StateMachines.authentication.isAuthenticated) {
                AppLogger.instance.logWarning("Application is not authenticated.")
                shouldAuthenticate(reason = AuthenticationReason.NotAuthenticated, this)
            }
        }

        // The contains check stops repeated onStart calls from adding the same lambda twice.
        if (!StateMachines.authentication.listeners.contains(authenticationListener)) {
            StateMachines.authentication.listeners.add(authenticationListener)
        }

        if (!StateMachines.login.listeners.contains(loginListener)) {
            StateMachines.login.listeners.add(loginListener)
        }
    }

    /**
     * Listeners are removed on stop, so only started activities react to state machine changes.
     */
    override fun onStop() {
        super.onStop()

        if (StateMachines.authentication.listeners.contains(authenticationListener)) {
            StateMachines.authentication.listeners.remove(authenticationListener)
        }

        if (StateMachines.login.listeners.contains(loginListener)) {
            StateMachines.login.listeners.remove(loginListener)
        }
    }

    // region CompletionListener
    override fun onComplete() {
    }
    // endregion

    // region Private methods
    private fun onAuthenticationResult(result: ActivityResult) {
        // On cancel or any other result the pending listener is kept and not notified.
        if (result.resultCode == Activity.RESULT_OK) {
            AppLogger.instance.logWarning("Successful authentication.")
            this.pendingListener?.onComplete()
            this.pendingListener = null
        }
    }
    // endregion
}
