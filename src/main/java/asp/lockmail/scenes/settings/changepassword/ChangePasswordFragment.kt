/*
 * Lets the user type a new password twice and submit it. The configurator sets the view model in
 * onCreateView; onViewCreated makes both fields hide their text, rates the first field again after
 * every edit and locks the button on submit. Observers show alerts and update the strength bar; on
 * the one-time result they unlock the button and leave the screen only on success.
 */
package asp.lockmail.scenes.settings.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.customs.inputfield.InputField
import asp.lockmail.databinding.FragmentChangePasswordBinding
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.showAlert
import ui.util.setAfterTextChangedListener

/**
 * Change the account password: typed twice, its strength shown as it is typed; a changed
 * password leaves the screen.
 */
class ChangePasswordFragment : ObserverFragment() {

    lateinit var viewModel: ChangePasswordViewModel

    private lateinit var binding: FragmentChangePasswordBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        ChangePasswordConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle(getString(R.string.preferences_change_password_item_text))
        binding.enterPasswordField.inputType = InputField.InputType.PASSWORD
        binding.reenterPasswordField.inputType = InputField.InputType.PASSWORD
        // Only the first field is rated; the second is used just for the match check.
        binding.enterPasswordField.setAfterTextChangedListener {
            viewModel.evaluatePassword(binding.enterPasswordField.getText())
        }
        binding.changePasswordButton.setOnClickListener {
            // Locked until the result arrives, so repeated taps cannot start a second change.
            binding.changePasswordButton.lock(true)
            viewModel.changePassword(binding.enterPasswordField.getText(), binding.reenterPasswordField.getText())
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner) { showAlert(it) }
        viewModel.passwordState.observe(viewLifecycleOwner) {
            binding.passwordStrengthIndicator.setStrength(it.score, it.description)
        }
        // The view model posts a result for every attempt, success or not, so the button is always
        // unlocked here.
        viewModel.passwordChanged.observeOnce(viewLifecycleOwner) { changed ->
            binding.changePasswordButton.unlock()
            if (changed) findNavController().popBackStack()
        }
    }
}
