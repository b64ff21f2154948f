/*
 * Reads the password from two fields and sends both to the view model when next is pressed, while
 * every edit of the first field updates the strength indicator. Back discards the input and pops
 * the screen. passwordVerified moves on to the passcode description only when it is true. Alerts
 * from the view model are shown as they arrive, and the view model and router come from
 * SetupPasswordConfigurator.
 */
package asp.lockmail.scenes.enrollment.setuppassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.livedata.Resettable
import app.setuppassword.SetupPasswordNavigator
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.customs.inputfield.InputField
import asp.lockmail.databinding.SetupPasswordBinding
import asp.lockmail.extensions.showAlert
import ui.util.setAfterTextChangedListener

/**
 * Set the account password (typed twice, its strength shown as it is typed); an accepted password
 * leads to the passcode description.
 */
class SetupPasswordFragment : ObserverFragment(), Resettable {

    interface OnSetupPasswordFragmentListener

    private lateinit var binding: SetupPasswordBinding
    lateinit var viewModel: SetupPasswordViewModel
    lateinit var router: SetupPasswordNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SetupPasswordBinding.inflate(inflater, container, false)
        SetupPasswordConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // proceed runs on every view creation, including a return to this screen, before any input
        // is read.
        viewModel.proceed()
        // Back goes through reset, the same path that callers of Resettable use.
        binding.backButton.setOnClickListener { reset() }
        binding.nextButton.setOnClickListener {
            // Both fields are read only when next is pressed; checking them is left to
            // verifyPasswords.
            viewModel.verifyPasswords(binding.passwordField.getText(), binding.confirmPasswordField.getText())
        }
        binding.passwordField.inputType = InputField.InputType.PASSWORD
        binding.confirmPasswordField.inputType = InputField.InputType.PASSWORD
        // Only the first field drives the strength score; edits to the confirmation field do not
        // trigger evaluatePassword.
        binding.passwordField.setAfterTextChangedListener { viewModel.evaluatePassword(binding.passwordField.getText()) }
    }

    override fun reset() {
        viewModel.discardInput()
        router.popBackStack()
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        // Each PasswordState carries a score and its description, and both are shown together.
        viewModel.passwordState.observe(viewLifecycleOwner, Observer { binding.strengthIndicator.setStrength(it.score, it.description) })
        viewModel.passwordVerified.observe(viewLifecycleOwner, Observer { verified ->
            if (verified) router.navigateToPasscodeDescription()
        })
    }
}
