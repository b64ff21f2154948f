package asp.lockmail.scenes.settings.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.ItemListener
import app.menu.DisplayedItem
import app.menu.DisplayedItemAdapter
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.domain.models.Settings
import asp.lockmail.databinding.PreferencesFragmentBinding
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.showSnackbar

/**
 * The settings menu, the start of the settings graph: one row per visible item; a tap opens the
 * item's screen, or signs out.
 */
class PreferencesFragment : ObserverFragment(), ItemListener {

    lateinit var viewModel: PreferencesViewModel
    lateinit var router: PreferencesNavigator

    private lateinit var binding: PreferencesFragmentBinding
    private val adapter = DisplayedItemAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PreferencesFragmentBinding.inflate(inflater, container, false)
        PreferencesConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.listener = this
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        setActionBarTitle(getString(R.string.show_menu_settings_item_text))
        // Reloaded on each return, so a badge or a visibility changed on another screen shows.
        viewModel.loadPreferenceItems()
    }

    override fun setupObservers() {
        viewModel.preferenceItems.observeOnce(viewLifecycleOwner) { items -> adapter.items = items }
        // A successful sign-out leaves through the login state machine (the activity clears the task).
        viewModel.signedOut.observeOnce(viewLifecycleOwner) { signedOut ->
            if (!signedOut) showSnackbar(getString(R.string.global_alert_unknown_error_description_text))
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun onItemSelected(item: DisplayedItem) {
        if (item.type == Settings.PreferenceTypes.SignOut) viewModel.signOut()
        else router.openPreference(item.type)
    }
}
