/*
 * Runs a passcode unlock screen. On each resume it may ask the view model for a stored passcode: a
 * non-empty one is submitted automatically, and otherwise the biometric state is requested, which
 * can open a BiometricPrompt. PINs typed by the user reach it through the passcode view's
 * callbacks, and the view is locked while a check is pending. Every outcome comes back as a
 * LiveData value observed against the view lifecycle, and handleAuthResult maps each
 * PasscodeResult to an alert, a router call, finishing the activity or a EULA fetch. The flags
 * biometricStarted and biometricBlocked are shared by lifecycle methods and the prompt callback to
 * decide whether the prompt is built, reopened or cancelled.
 */
package asp.lockmail.scenes.passcode

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.navigation.fragment.navArgs
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.extensions.returnToEntry
import asp.lockmail.extensions.setActionBarBackButton
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.setActionBarVisible
import asp.lockmail.extensions.showAlert
import asp.lockmail.extensions.showAlertWithCallback
import asp.lockmail.extensions.showConfirm
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm
import app.passcode.BiometryStateResult
import app.passcode.FetchedPasscode
import app.passcode.PasscodeResult
import biometric.BiometricCallback
import com.ralvetro.crypttalk.logging.AppLogger
import asp.lockmail.databinding.PasscodeFragmentBinding
import java.util.concurrent.Executor
import app.passcode.nav.PasscodeFragmentArgs
import app.passcode.nav.PasscodeNavigator
import ui.util.toSecureString
import biometric.BiometricButtonInfo
import app.livedata.Resettable

class PasscodeFragment : ObserverFragment(), Resettable, BiometricCallback {

    private val args: PasscodeFragmentArgs by navArgs()

    /**
     * Never assigned in this class; onResume and setupObservers read it, so any access before it
     * is set throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PasscodeViewModel

    lateinit var router: PasscodeNavigator

    /**
     * Becomes true only in startBiometricAuth and is never reset here; it guards every use of the
     * lateinit prompt and promptInfo, so they are touched only after being built.
     */
    private var biometricStarted: Boolean = false
    /**
     * Set when the user presses the prompt's negative button; it stops onBiometricStateChanged
     * from reopening the prompt, but clear does not check it.
     */
    var biometricBlocked: Boolean = false
    private lateinit var binding: PasscodeFragmentBinding
    lateinit var listener: OnPasscodeFragmentListener

    lateinit var prompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast only checks the activity's type, since the interface declares no members; a
        // mismatch is rethrown with the activity's name so attaching fails at once.
        try {
            listener = activity as OnPasscodeFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement OnPasscodeFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasscodeFragmentBinding.inflate(inflater, container, false)

        // Runs after the binding is inflated, passing the navigation argument that later tells the
        // view model why authentication is requested.
        PasscodeConfigurator.configureFragment(this, args.authenticationReason)

        return binding.root
    }

    override fun onPause() {
        // The action bar is shown again only in onViewCreated, not in onResume.
        setActionBarVisible(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The fetch happens only when the view model reports it is needed, so a resume does not
        // necessarily repeat it.
        loadPasscodeIfNeeded()
    }

    override fun onStop() {
        // Without this check, stopping before any prompt was built would read the uninitialized
        // lateinit prompt and throw.
        if (biometricStarted) {
            prompt.cancelAuthentication()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the passcode view call back into this fragment's overrides, such as submitPasscode.
        binding.passcodeView.listener = this

        setActionBarBackButton(args.backable)
        setActionBarTitle("")
        setActionBarVisible(true)
    }

    public override fun setupObservers() {
        // The five streams feed the handlers below; binding to viewLifecycleOwner ties them to the
        // view, not to the fragment instance.
        viewModel.accountReset.observeOnce(viewLifecycleOwner) { handleReset(it) }
        viewModel.passcode.observeOnce(viewLifecycleOwner) { onPasscodeFetched(it) }
        viewModel.result.observeOnce(viewLifecycleOwner) { handleAuthResult(it) }
        viewModel.fingerprintState.observeOnce(viewLifecycleOwner) { onBiometricStateChanged(it) }
        viewModel.eulaInfo.observeOnce(viewLifecycleOwner) { routeToEula(it) }
    }

    public override fun bindObservers(databaseObservers: LiveDataObservers) {
    }

    override fun reset() {
        // Does nothing when the navigation arguments mark the screen as not backable.
        if (args.backable) router.navigateBack()
    }

    override fun clear() {
        // The first call builds the prompt; later calls reuse the existing prompt and promptInfo.
        // biometricBlocked is ignored here, so this reopens the prompt even after the user
        // cancelled it.
        if (!biometricStarted) startBiometricAuth() else prompt.authenticate(promptInfo)
    }

    override fun onSuccess() {
        displayResetAccountAlert()
    }

    override fun onFailure() {
    }

    private fun handleReset(isReset: Boolean) {
        if (isReset) closeScreen()
    }

    override fun submitPasscode(passcode: ByteArray) {
        // Locking blocks further input until handleAuthResult resets the pin view or
        // handlePasscodeState unlocks it.
        binding.passcodeView.showPinCircles()
        binding.passcodeView.lock()
        authenticatePasscode(passcode.toSecureString())
    }

    private fun authenticatePasscode(fmpPasscode: SecureString) {
        viewModel.authenticate(args.authenticationReason, fmpPasscode)
    }

    private fun handleAuthResult(authenticationResult: PasscodeResult) {
        // Runs before any branch, so every result clears the entered digits first.
        binding.passcodeView.resetPinView()

        // For example, WrongPasscode with AuthenticationFailed unlocks the view for another try,
        // while Pending asks for EULA info, which comes back through the eulaInfo observer and
        // routeToEula.
        if (authenticationResult is PasscodeResult.ABSError) {
            showErrorAlert(authenticationResult.rc)
        } else if (authenticationResult == PasscodeResult.Cancelled) {
            onAuthenticationSuccess()
        } else if (authenticationResult == PasscodeResult.Locked) {
            finishWithSuccess()
        } else if (authenticationResult == PasscodeResult.Dismissed) {
            routeToSetup()
        } else if (authenticationResult is PasscodeResult.UnknownError) {
            displayUnknownError()
        } else if (authenticationResult is PasscodeResult.WrongPasscode) {
            handlePasscodeState(authenticationResult.type)
        } else if (authenticationResult == PasscodeResult.TooManyAttempts) {
            displayAuthFailedAlert()
        } else if (authenticationResult == PasscodeResult.Unlocked) {
            routeToMain()
        } else if (authenticationResult == PasscodeResult.Loading) {
            routeToStart()
        } else if (authenticationResult == PasscodeResult.Idle) {
            routeToLogin()
        } else if (authenticationResult == PasscodeResult.Submitted || authenticationResult == PasscodeResult.Initial) {
            closeScreen()
        } else if (authenticationResult == PasscodeResult.Pending) {
            viewModel.fetchEulaInfo()
        }
    }

    private fun finishWithSuccess() {
        // If the fragment is detached, activity is null and nothing happens.
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun onAuthenticationSuccess() {
        AppLogger.getInstance().warn("Successful authentication.")
        router.navigateToLoading()
    }

    private fun onBiometricStateChanged(state: BiometryStateResult) {
        if (state.enabled) {
            activity?.runOnUiThread {
                enableBiometricButton()
            }

            // The prompt opens only when biometry is enabled and the user has not cancelled it; a
            // disabled state changes nothing, leaving the button as it was.
            if (!biometricBlocked)
                if (!biometricStarted) startBiometricAuth() else prompt.authenticate(promptInfo)
        }
    }

    private fun onPasscodeFetched(fetchedPasscode: FetchedPasscode) {
        val currentPasscode = fetchedPasscode.passcode
        // Null and zero-length passcodes are handled alike: nothing is submitted and the
        // fingerprint state is requested instead, whose result arrives in onBiometricStateChanged.
        if (currentPasscode != null && currentPasscode.length() != 0) {
            activity?.runOnUiThread {
                showLockedPasscode()
            }
            // Locks the view before the automatic submission, as submitPasscode does for manual
            // input.
            binding.passcodeView.lock()
            authenticatePasscode(currentPasscode)
        } else {
            AppLogger.getInstance().warn("Enter your passcode.")
            viewModel.updateFingerprintState()
        }
    }

    private fun routeToSetup() {
        router.navigateToEnterPassword()
    }

    private fun routeToMain() {
        router.navigateToPelraNex()
    }

    private fun routeToStart() {
        router.navigateToBanned()
    }

    private fun routeToEula(eulaInfo: EulaInfo) {
        router.navigateToShowEula(eulaInfo)
    }

    private fun routeToLogin() {
        router.navigateToExpiredLicense()
    }

    private fun closeScreen() {
        returnToEntry()
    }

    private fun loadPasscodeIfNeeded() {
        if (viewModel.isPasscodeLoadNeeded()) {
            viewModel.fetchPasscode(args.authenticationReason)
        }
    }

    fun displayResetAccountAlert() {
        val title = getString(R.string.global_alert_reset_title_text)
        val description = getString(R.string.global_alert_reset_description_text)
        val positive = getString(R.string.global_uicontrol_yes_button_text)
        val negative = getString(R.string.global_uicontrol_no_button_text)
        // The positive button runs resetAccount; the negative one has no callback.
        val basicAlert = Confirm(title, description, positive, negative, { resetAccount() }, null)

        showConfirm(basicAlert)
    }

    fun displayUnknownError() {
        val title = requireContext().getString(R.string.global_alert_unknown_error_title_text)
        val description = requireContext().getString(R.string.global_alert_unknown_error_description_text)
        val basicAlert = Alert(title, description)

        showAlert(basicAlert)
    }

    fun displayAuthFailedAlert() {
        val title = requireContext().getString(R.string.global_alert_authentication_failed_title_text)
        val description = requireContext().getString(R.string.android_global_alert_fingerprint_error_description_text)
        val basicAlert = Alert(title, description)

        showAlert(basicAlert)
    }

    fun showErrorAlert(rc: Int) {
        // When the view model has no alert for this code, nothing is shown, though the pin view
        // was already reset.
        val alert = viewModel.alertForErrorCode(rc)
        if (alert != null)
            showAlert(alert)
    }

    fun resetAccount() {
        AppLogger.getInstance().warn("Reset account...")
        // The outcome arrives through the accountReset observer, and handleReset closes the screen
        // when it is true.
        viewModel.resetAccount()
    }

    fun startBiometricAuth() {
        // Posts every prompt callback to the main thread's Handler, so binding and view updates
        // below run on the main thread.
        val executor = MainThreadExecutor()
        prompt = BiometricPrompt(
            this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    activity?.apply {
                        runOnUiThread {
                            showLockedPasscode()
                        }
                    }
                    // Locks the view as for a typed PIN; the outcome of authenticateFingerprint
                    // comes back through the result observer into handleAuthResult.
                    binding.passcodeView.lock()
                    viewModel.authenticateFingerprint(args.authenticationReason)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // the prompt was dismissed with its cancel button, so it is not reopened automatically
                    if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)
                        biometricBlocked = true
                }

                // A rejected attempt is ignored, so the prompt stays open for another try.
                override fun onAuthenticationFailed() = Unit
            },
        )

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.passcode_biometric_authentication_title_text))
            .setNegativeButtonText(getString(R.string.global_uicontrol_cancel_button_text))
            .build()

        // Set before authenticate so that onStop can cancel the prompt from this point on.
        biometricStarted = true
        prompt.authenticate(promptInfo)
    }

    fun handlePasscodeState(type: PasscodeResult.WrongPasscode.FailureType) {
        when (type) {
            is PasscodeResult.WrongPasscode.FailureType.AuthenticationFailed -> {
                // A failed check shows its header text, reveals the reset-account option and
                // unlocks the view for another attempt.
                binding.passcodeView.headerText = type.headerText
                binding.passcodeView.setHeaderVisible(true)
                binding.passcodeView.resetAccountVisible = true
                binding.passcodeView.unlock()
            }

            is PasscodeResult.WrongPasscode.FailureType.ResetAccount -> {
                // Here the view stays locked and in its error state; the only way forward is the
                // alert, whose callback resets the account.
                binding.passcodeView.showError(true)
                showAlertWithCallback(Alert(type.alertTitle, type.alertDescription)) { resetAccount() }
            }
        }
    }

    // re-applies the mask cover over the passcode input
    private fun showLockedPasscode() {
        // Hiding then showing redraws the circles even if they were already visible.
        binding.passcodeView.hidePinCircles()
        binding.passcodeView.showPinCircles()
    }

    private fun enableBiometricButton() {
        binding.passcodeView.setBiometricButtonInfo(BiometricButtonInfo(true, true))
    }

    class MainThreadExecutor : Executor {
        /**
         * The Handler is bound to the main Looper when the executor is created; startBiometricAuth
         * makes a new executor each time it runs.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }
    }

    /**
     * Has no members; onAttach only requires that the host activity implements it.
     */
    interface OnPasscodeFragmentListener
}
