/*
 * Configured inside onCreateView, so viewModel and router exist before onViewCreated and the
 * observers use them. The next button sends the typed e-mail and code to the view model. Its
 * one-time results drive the router to password setup or to the blocked screen, and alerts appear
 * as dialogs. The back button calls reset, which discards the step and returns to landing.
 */
package asp.lockmail.scenes.enrollment.recoveraccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.livedata.Resettable
import app.recoveraccount.RecoverAccountPresenter
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.RecoverAccountBinding
import asp.lockmail.extensions.showAlert

/**
 * Recover an account with its e-mail and recovery code; then set a new password.
 */
class RecoverAccountFragment : ObserverFragment(), Resettable {

    interface OnRecoverAccountFragmentListener

    private lateinit var binding: RecoverAccountBinding
    lateinit var viewModel: RecoverAccountViewModel
    lateinit var router: RecoverAccountPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecoverAccountBinding.inflate(inflater, container, false)
        // Must run before onViewCreated and setupObservers, which read the lateinit viewModel and
        // router.
        RecoverAccountConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { reset() }
        binding.nextButton.setOnClickListener {
            viewModel.recover(binding.emailAddressField.getText(), binding.recoveryCodeField.getText())
        }
        // Enters the recover step and prefills the e-mail field through the one-time email event.
        viewModel.fetchContext()
    }

    override fun reset() {
        viewModel.discardInput()
        router.popToLanding()
    }

    /**
     * This screen has no database observers.
     */
    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        viewModel.email.observeOnce(viewLifecycleOwner, Observer { binding.emailAddressField.setText(it) })
        viewModel.recovered.observeOnce(viewLifecycleOwner, Observer { router.navigateToSetupPassword() })
        viewModel.blocked.observeOnce(viewLifecycleOwner, Observer { router.navigateToBlocked(it) })
    }
}
