/*
 * Drives the passcode change from the passcode view: each submitted code goes to verifyPasscode on
 * the first entry and to confirmPasscode once confirming is true. Observers reset the pin view
 * whenever the attempt counter changes, start the change when the view model reports success, and
 * pop the screen once the change is stored. Back goes through a callback that cancels the pending
 * change before leaving.
 */
package asp.lockmail.scenes.settings.changepin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.databinding.FragmentChangePinBinding
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.showAlert
import biometric.BiometricCallback

/**
 * Change the passcode: the new one is entered once, then again to confirm; leaving before that
 * cancels the change.
 */
class ChangePinFragment : ObserverFragment(), BiometricCallback {

    lateinit var viewModel: ChangePinViewModel

    private lateinit var binding: FragmentChangePinBinding

    /** The view model counts from 1 and moves to 2 once a first entry is accepted. */
    private val confirming: Boolean
        get() = (viewModel.failedAttempts.value ?: 1) > 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChangePinBinding.inflate(inflater, container, false)
        ChangePinConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle(getString(R.string.preferences_change_pin_item_text))
        binding.passcodeView.listener = this
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.cancelChangePasscode()
                findNavController().popBackStack()
            }
        })
    }

    override fun submitPasscode(passcode: ByteArray) {
        // The length is the full array size, for example 4 for a four-digit code.
        val secure = SecureString(passcode, passcode.size)
        // Example: a counter of 1 sends the code to verifyPasscode, and after it reaches 2 the
        // next code goes to confirmPasscode; a counter with no value yet counts as 1.
        if (confirming) viewModel.confirmPasscode(secure) else viewModel.verifyPasscode(secure)
    }

    override fun clear() = Unit
    override fun onSuccess() = Unit
    override fun onFailure() = Unit

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner) { showAlert(it) }
        viewModel.failedAttempts.observe(viewLifecycleOwner) { binding.passcodeView.resetPinView() }
        // Success only starts the store; leaving waits for passcodeChanged.
        viewModel.success.observeOnce(viewLifecycleOwner) { viewModel.changePasscode() }
        viewModel.passcodeChanged.observeOnce(viewLifecycleOwner) { changed ->
            if (changed) findNavController().popBackStack()
        }
    }
}
