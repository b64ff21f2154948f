/*
 * Enters the thank-you step when the view is created and asks the view model to finish activation
 * when the button is pressed. Failures come back as alerts. On success the fragment opens the
 * login entry through AppNavigator and finishes the hosting activity, leaving the enrollment
 * screens behind.
 */
package asp.lockmail.scenes.enrollment.thankyou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.entrypoint.AppNavigator
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.ThankYouBinding
import asp.lockmail.extensions.showAlert

/**
 * The last enrollment step: activates the account, then hands over to the unlock screens.
 */
class ThankYouFragment : ObserverFragment() {

    interface OnThankYouFragmentListener

    private lateinit var binding: ThankYouBinding
    lateinit var viewModel: ThankYouViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ThankYouBinding.inflate(inflater, container, false)
        ThankYouConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // enterStep runs on every view creation, before the button can be pressed.
        viewModel.enterStep()
        binding.progressButton.setOnClickListener { viewModel.finishActivation() }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        // Activation is finished only by the button; this observer reacts to the view model's
        // result.
        viewModel.activated.observeOnce(viewLifecycleOwner, Observer {
            AppNavigator().openLoginEntryAfterEnrollment()
            // activity is null once the fragment is detached, and then nothing is finished.
            activity?.finish()
        })
    }
}
