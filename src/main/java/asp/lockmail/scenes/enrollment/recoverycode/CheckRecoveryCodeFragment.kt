/*
 * Configured in onCreateView, before the view is used. The next button passes the typed code to
 * the view model. A one-time match result navigates to the thank-you screen, and alerts report
 * mismatches. Back pops a single screen.
 */
package asp.lockmail.scenes.enrollment.recoverycode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.CheckRecoveryCodeBinding
import asp.lockmail.extensions.navigateTo
import asp.lockmail.extensions.showAlert

/**
 * The user types the recovery code back; a matching code leads on to the thank-you screen.
 */
class CheckRecoveryCodeFragment : ObserverFragment() {

    private lateinit var binding: CheckRecoveryCodeBinding
    lateinit var viewModel: CheckRecoveryCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CheckRecoveryCodeBinding.inflate(inflater, container, false)
        CheckRecoveryCodeConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.nextButton.setOnClickListener { viewModel.check(binding.inputField.getText()) }
    }

    /**
     * This screen has no database observers.
     */
    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        // The posted value is not read; any emission navigates.
        viewModel.matched.observeOnce(viewLifecycleOwner, Observer { navigateTo(R.id.navigate_checkRecoveryCode_to_ThankYou) })
    }
}
