/*
 * Shows the EULA, lets the user download it and accept it with a checkbox, then records consent.
 * The next button sends the EulaInfo from the navigation arguments to the view model. The view
 * model's one-shot consentResult then either routes back through the controller on success or
 * shows a generic error alert. The configurator must run in onCreateView, before any listener or
 * observer touches router or viewModel.
 */
package asp.lockmail.scenes.common.showeula

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.extensions.showAlert
import asp.lockmail.models.Alert
import asp.lockmail.databinding.ShowEulaBinding
import app.eula.ShowEulaFragmentArgs
import app.eula.ShowEulaController

class ShowEulaFragment : ObserverFragment() {

    private lateinit var binding: ShowEulaBinding

    internal lateinit var viewModel: ShowEulaViewModel
    internal lateinit var router: ShowEulaController
    private val args: ShowEulaFragmentArgs by navArgs()

    /**
     * Mirrors the checkbox and is changed only through setEulaChecked.
     */
    private var eulaChecked = false

    // The next button only looks and acts enabled while the EULA box is checked
    internal fun setEulaChecked(check: Boolean) {
        eulaChecked = check
        binding.eulaNextButton.apply {
            alpha = if (eulaChecked) 1f else .5f
            if (eulaChecked)
                unlock()
            else
                lock(true)
        }
    }

    /**
     * Receives the view model's result, where true means acceptEula finished without throwing.
     */
    internal fun onConsentChanged(consented: Boolean) {
        if (consented)
            router.goBack()
        else
            showUnknownError()
    }

    private fun showUnknownError() {
        val title = requireContext().getString(R.string.global_alert_unknown_error_title_text)
        val description = requireContext().getString(R.string.global_alert_unknown_error_description_text)
        showAlert(Alert(title, description))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShowEulaBinding.inflate(inflater, container, false)
        // Fills the lateinit router and viewModel; reading either one before this throws
        // UninitializedPropertyAccessException.
        ShowEulaConfigurator.configure(this)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only when the screen is closed.
        viewModel.stopInteractor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.eulaDownload.setOnClickListener {
            router.openUri(Uri.parse(args.eulaInfo.eulaUrl))
        }
        binding.eulaCheckbox.setOnClickListener {
            setEulaChecked((it as CheckBox).isChecked)
        }
        // Applies the current checkbox state once, so a box restored as checked starts with an
        // enabled button and an unchecked one with a locked button.
        setEulaChecked(binding.eulaCheckbox.isChecked)
        binding.eulaNextButton.setOnClickListener {
            viewModel.setEula(args.eulaInfo)
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {}

    override fun setupObservers() {
        viewModel.consentResult.observeOnce(viewLifecycleOwner, Observer { onConsentChanged(it) })
    }

}
