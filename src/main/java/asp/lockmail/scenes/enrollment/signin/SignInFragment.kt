/*
 * Fills the e-mail and password fields from the sign-in context the view model fetches, and sends
 * them to the view model when next is pressed. It then routes on the SignInResult the view model
 * posts. Back discards the input and returns to the landing screen. The view model and router come
 * from SignInConfigurator during onCreateView, and the context is fetched at the end of
 * onViewCreated.
 */
package asp.lockmail.scenes.enrollment.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.livedata.Resettable
import app.signin.state.SignInNavigator
import app.signin.state.SignInOutcome
import app.signin.state.SignInResult
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.customs.inputfield.InputField
import asp.lockmail.databinding.SignInBinding
import asp.lockmail.extensions.showAlert

/**
 * Sign in with the account's e-mail and password. A first activation goes on to the validation
 * code, any other sign-in to setting the password.
 */
class SignInFragment : ObserverFragment(), Resettable {

    interface OnSignInFragmentListener

    private lateinit var binding: SignInBinding
    lateinit var viewModel: SignInViewModel
    lateinit var router: SignInNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SignInBinding.inflate(inflater, container, false)
        SignInConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.passwordField.inputType = InputField.InputType.PASSWORD
        binding.backButton.setOnClickListener { reset() }
        binding.nextButton.setOnClickListener { signIn() }
        // Called on every view creation; it also enters the sign-in step through the interactor.
        viewModel.fetchSignInContext()
    }

    /**
     * Shared by the next button and the auto-forward path, so both read the fields as they stand
     * on screen, after the context has filled them.
     */
    private fun signIn() {
        viewModel.signIn(binding.emailField.getText(), binding.passwordField.getText())
    }

    override fun reset() {
        viewModel.discardInput()
        // Back always lands on the landing screen, matching the Landing step that discardInput
        // goes back to.
        router.popToLanding()
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        viewModel.signInContext.observeOnce(viewLifecycleOwner, Observer { context ->
            binding.emailField.setText(context.email)
            binding.passwordField.setText(context.password)
            // An activation link fills both fields and signs in at once.
            if (context.autoForward) signIn()
        })
        viewModel.signInResult.observe(viewLifecycleOwner, Observer { onSignInResult(it) })
    }

    private fun onSignInResult(result: SignInResult) {
        // A Success routes on firstActivation: true leads to the validation code, false to setting
        // the password. Blocked passes its reason to the blocked screen, and an Error whose alert
        // is null shows nothing.
        when (val outcome = result.result) {
            SignInOutcome.Success ->
                if (result.firstActivation) router.navigateToValidationCode() else router.navigateToSetupPassword()
            is SignInOutcome.Blocked -> router.navigateToBlocked(outcome.blockedReason)
            is SignInOutcome.Error -> outcome.alert?.let { showAlert(it) }
        }
    }
}
