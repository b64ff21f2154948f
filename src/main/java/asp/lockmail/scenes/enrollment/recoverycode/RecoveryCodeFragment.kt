/*
 * Configured in onCreateView. onViewCreated ties the button's enabled state to the saved checkbox,
 * reports each tick to the view model and fetches the code. The code observer fills in the text
 * and shows the QR container only when the displayed code carries a bitmap.
 */
package asp.lockmail.scenes.enrollment.recoverycode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.recovery.RecoveryCodeNavigator
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.RecoveryCodeBinding
import asp.lockmail.extensions.showAlert

/**
 * Shows the recovery code; once the user ticks that it is saved, leads on to checking it.
 */
class RecoveryCodeFragment : ObserverFragment() {

    interface OnRecoveryCodeFragmentListener

    private lateinit var binding: RecoveryCodeBinding
    lateinit var viewModel: RecoveryCodeViewModel
    lateinit var router: RecoveryCodeNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecoveryCodeBinding.inflate(inflater, container, false)
        RecoveryCodeConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the button in step with the checkbox, since the listener below only runs on later
        // changes.
        binding.button.isEnabled = binding.checkBox.isChecked
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            viewModel.checkSaved(checked)
            // Unticking reports false to the view model and disables the button again.
            binding.button.isEnabled = checked
        }
        binding.button.setOnClickListener { router.navigateToCheckRecoveryCode() }
        viewModel.fetchCode()
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        viewModel.code.observe(viewLifecycleOwner, Observer { code ->
            binding.codeText.text = code.code
            // With a null qrCode the container is hidden, but the earlier bitmap is not cleared.
            binding.qrCodeContainer.visibility = if (code.qrCode != null) View.VISIBLE else View.GONE
            code.qrCode?.let { binding.qrCodeImage.setImageBitmap(it) }
        })
    }
}
