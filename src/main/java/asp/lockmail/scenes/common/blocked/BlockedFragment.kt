/*
 * Fills the blocked screen's title and description from the reason argument and wires its single
 * button. The configurator runs in onCreateView, so viewModel and router exist when onViewCreated
 * sets the listener.
 */
package asp.lockmail.scenes.common.blocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.FragmentBlockedBinding
import lorberen.BlockedFragmentArgs
import lorberen.BlockedFragmentHolder
import lorberen.BlockedViewModel

/**
 * Gate screen for a blocked account: it says why, and its button clears the enrollment and
 * returns to the entry screen.
 */
class BlockedFragment : ObserverFragment() {

    lateinit var viewModel: BlockedViewModel
    lateinit var router: BlockedFragmentHolder

    private lateinit var binding: FragmentBlockedBinding
    private val args: BlockedFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBlockedBinding.inflate(inflater, container, false)
        BlockedConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each BlockedReason needs its own branch here. AccountBlocked reuses the
        // authentication-failed title with the account-blocked description.
        when (args.blockedReason) {
            BlockedReason.AccountBlocked -> {
                binding.titleText.text = getString(R.string.global_alert_authentication_failed_title_text)
                binding.descriptionText.text = getString(R.string.global_alert_account_blocked_description_text)
            }
        }
        binding.backButton.setOnClickListener {
            // Clearing comes before the holder is asked to navigate.
            viewModel.clear()
            router.runOnFragment()
        }
    }

    /**
     * Nothing is observed; all work happens in the click handler.
     */
    override fun setupObservers() = Unit

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit
}
