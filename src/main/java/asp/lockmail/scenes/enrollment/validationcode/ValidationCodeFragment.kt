/*
 * Shows the code from the context the view model fetches and sends the field's text to validate
 * when next is pressed. Back discards the input and pops the navigation stack. When the view model
 * posts validated, the fragment navigates to setupPasswordFragment. The view model comes from
 * ValidationCodeConfigurator during onCreateView.
 */
package asp.lockmail.scenes.enrollment.validationcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.livedata.Resettable
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.ValidationCodeBinding
import asp.lockmail.extensions.navigateTo
import asp.lockmail.extensions.showAlert

/**
 * Enter the validation code mailed to the account; an accepted code leads to setting the password.
 */
class ValidationCodeFragment : ObserverFragment(), Resettable {

    interface OnValidationCodeFragmentListener

    private lateinit var binding: ValidationCodeBinding
    lateinit var viewModel: ValidationCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ValidationCodeBinding.inflate(inflater, container, false)
        ValidationCodeConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { reset() }
        binding.nextButton.setOnClickListener { viewModel.validate(binding.inputField.getText()) }
        // Fetched after the listeners are set; it also marks the verify step through the
        // interactor.
        viewModel.fetchContext()
    }

    override fun reset() {
        viewModel.discardInput()
        findNavController().popBackStack()
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        viewModel.context.observeOnce(viewLifecycleOwner, Observer { context ->
            binding.inputField.setText(context.code)
            // A verification link carries the code: it is checked at once.
            if (context.autoForward) viewModel.validate(context.code)
        })
        viewModel.validated.observeOnce(viewLifecycleOwner, Observer { navigateTo(R.id.setupPasswordFragment) })
    }
}
