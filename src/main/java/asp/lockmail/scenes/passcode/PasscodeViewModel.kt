/*
 * Drives the passcode screen by passing passcode, fingerprint, EULA and reset requests to the
 * interactor and reporting back through one-shot LiveData events. Authentication outcomes are not
 * returned by the interactor calls. Instead, a listener on the shared authentication state machine
 * turns each Failed or Success transition into a PasscodeResult posted on result. The interactor
 * must be assigned before any action runs, and the listener stays registered from construction
 * until onCleared.
 */
package asp.lockmail.scenes.passcode

import androidx.lifecycle.viewModelScope

import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Authentication.SM.Companion.State
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.core.scenes.passcode.PasscodeInteractor
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.abs.models.ABSCustomerIsBannedException
import asp.lockmail.framework.abs.models.ABSCustomerIsBlockedException
import asp.lockmail.framework.abs.models.ABSDeviceIsRootedException
import asp.lockmail.framework.abs.models.ABSException
import asp.lockmail.framework.abs.models.ABSInvalidDeviceException
import asp.lockmail.framework.abs.models.ABSInvalidLicenseException
import asp.lockmail.framework.abs.models.ABSInvalidUserException
import asp.lockmail.framework.abs.models.ABSNeedEulaConsentException
import asp.lockmail.framework.abs.models.ABSPasswordNeededException

import app.alerts.AlertViewModel
import app.livedata.SingleEventLiveData
import app.passcode.BiometryStateResult
import app.passcode.FetchedPasscode
import app.passcode.PasscodeResult
import app.passcode.isAuthenticationOnly
import kotlin.stackTraceToString

import com.ralvetro.crypttalk.logging.AppLogger

import kotlinx.coroutines.launch

class PasscodeViewModel : AlertViewModel() {

    /**
     * Assigned from outside after construction; every action below reads it, so calling one first
     * throws UninitializedPropertyAccessException.
     */
    lateinit var interactor: PasscodeInteractor

    /**
     * Fed with postValue, so state machine callbacks from any thread are accepted; if two results
     * are posted before the main thread runs, observers see only the later one.
     */
    val result = SingleEventLiveData<PasscodeResult>()
    val accountReset = SingleEventLiveData<Boolean>()
    val passcode = SingleEventLiveData<FetchedPasscode>()
    val fingerprintState = SingleEventLiveData<BiometryStateResult>()
    val eulaInfo = SingleEventLiveData<EulaInfo>()
    private var passcodeLoaded = false

    //region Actions
    fun updateFingerprintState() {
        // Recomputed from the interactor's lock state on every call rather than cached.
        val locked = interactor.isLocked()
        fingerprintState.postValue(BiometryStateResult(locked))
    }

    /** The passcode is fetched once per screen; coming back to it (from the biometric prompt, say) does not start over. */
    fun isPasscodeLoadNeeded(): Boolean = !passcodeLoaded

    fun fetchPasscode(reason: AuthenticationReason) {
        // Set before the interactor call, so even if the fetch throws, isPasscodeLoadNeeded
        // reports false afterwards.
        passcodeLoaded = true
        val data = interactor.fetchPasscode(reason)
        passcode.postValue(FetchedPasscode(data))
    }
    //endregion

    //region Handle Result
    private fun handleFailure(failed: Authentication.SM.Companion.State.Failed) {
        // Only ABSException subtypes are mapped by type; any other exception, or a null one, falls
        // to UnknownError carrying its message or null.
        val pr = when (val e = failed.exception) {
            is ABSException -> {
                when (e) {
                    is ABSInvalidUserException -> {
                        AppLogger.instance.logError("Authenticate ABS request failed ${failed.failedCounter} times. Invalid credentials.")
                        PasscodeResult.WrongPasscode(
                            when {
                                // When the state machine flags shouldReset, the account-blocked
                                // alert's title and message become a ResetAccount failure;
                                // otherwise the failure count, say 3, is formatted into the
                                // pin-failed title string.
                                failed.shouldReset -> {
                                    val alert = accountBlockedAlert()
                                    PasscodeResult.WrongPasscode.FailureType.ResetAccount(alert.title, alert.message)
                                }
                                else -> PasscodeResult.WrongPasscode.FailureType.AuthenticationFailed(
                                    String.format(
                                        LockMailApplication.appContext.getString(R.string.pin_failed_n_title_text),
                                        failed.failedCounter
                                    )
                                )
                            }
                        )
                    }

                    is ABSCustomerIsBannedException -> PasscodeResult.Loading
                    is ABSCustomerIsBlockedException -> PasscodeResult.Initial

                    is ABSInvalidDeviceException -> PasscodeResult.Submitted

                    is ABSPasswordNeededException -> PasscodeResult.Dismissed

                    is ABSInvalidLicenseException -> PasscodeResult.Idle

                    is ABSDeviceIsRootedException -> PasscodeResult.Unlocked

                    is ABSNeedEulaConsentException -> PasscodeResult.Pending

                    else -> {
                        AppLogger.instance.logError("Authenticate ABS request failed. Error: ${failed.exception?.stackTraceToString()}")
                        // ABS subtypes not listed above keep their code in the result.
                        PasscodeResult.ABSError(e.code, failed.exception?.message)
                    }
                }
            }
            else -> {
                AppLogger.instance.logError("Authenticate ABS request failed. Error: ${failed.exception?.stackTraceToString()}")
                PasscodeResult.UnknownError(failed.exception?.message)
            }
        }

        result.postValue(pr)
    }

    private fun handleSuccess(reason: AuthenticationReason) {
        // The reason and the global login state alone choose between the two results.
        val pr = when {
            reason.isAuthenticationOnly() ||
                    StateMachines.login.isLoggedIn -> PasscodeResult.Locked
            else -> PasscodeResult.Cancelled
        }

        result.postValue(pr)
    }
    //endregion

    //region State Machines Monitoring
    private val authListener: (State, State) -> Unit = { _, to ->
        if (to is State.Failed) handleFailure(to)
        else if (to is State.Success) handleSuccess(to.reason)
    }

    init {
        // authListener is declared above this block, and property initializers run in textual
        // order, so moving init above it would register a not-yet-initialised value.
        StateMachines.authentication.listeners.add(authListener)
    }

    override fun onCleared() {
        // The shared state machine outlives this view model, so without removal it would keep
        // calling the listener and holding this instance.
        StateMachines.authentication.listeners.remove(authListener)
        super.onCleared()
    }
    //endregion

    fun authenticate(reason: AuthenticationReason, passcode: SecureString) {
        // Returns at once; the outcome reaches the screen later through authListener, not from
        // this call.
        viewModelScope.launch {
            interactor.authenticate(reason, passcode)
        }
    }

    fun authenticateFingerprint(reason: AuthenticationReason) {
        viewModelScope.launch {
            // Like authenticate, any result arrives only through the state machine listener.
            interactor.authenticateFingerprint(reason)
        }
    }

    fun fetchEulaInfo() {
        viewModelScope.launch {
            // Posted from inside the coroutine, so observers receive the info asynchronously.
            eulaInfo.postValue(interactor.fetchEulaInfo())
        }
    }

    fun isFingerprintEnabled(): Boolean = interactor.isFingerprintEnabled()

    fun resetAccount() {
        viewModelScope.launch {
            interactor.resetAccount()
            // Posted only after resetAccount returns normally; if it throws, no event is sent.
            accountReset.postValue(true)
        }
    }
}
