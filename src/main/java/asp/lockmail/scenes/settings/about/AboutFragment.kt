/*
 * Shows the about screen as a list of sections fetched by the view model, which the configurator
 * sets before the view exists. onViewCreated attaches the list, wires the logo taps and the back
 * button, then starts the fetch; the sections and any alert arrive through one-time observers.
 * Link taps from the section rows come back through onLinkClicked and go to the link opener.
 */
package asp.lockmail.scenes.settings.about

import about.AboutLinkOpener
import about.AboutSectionAdapter
import about.AboutSectionsAdapter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.FragmentAboutBinding
import asp.lockmail.extensions.showAlert

/**
 * The about screen: sections of application, licence and legal details; links open outside the
 * app, and five quick taps on the logo show the build details.
 */
class AboutFragment : ObserverFragment(), AboutSectionAdapter.AboutLinkListener {

    internal lateinit var viewModel: AboutViewModel
    lateinit var router: AboutLinkOpener

    private lateinit var binding: FragmentAboutBinding
    /**
     * Created with the fragment as the link listener, so taps on rows reach onLinkClicked.
     */
    private val adapter = AboutSectionsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        AboutConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewAbout.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewAbout.adapter = adapter
        binding.imageViewAboutLogo.setOnClickListener { viewModel.onImageTapped() }
        // Goes through the activity's back handling, which asks a Refreshable screen first.
        binding.imageButtonAboutBack.setOnClickListener { activity?.onBackPressed() }
        viewModel.fetchAboutDetails()
    }

    override fun setupObservers() {
        viewModel.sectionsLiveData.observeOnce(viewLifecycleOwner) { sections ->
            adapter.items = sections
            adapter.notifyDataSetChanged()
        }
        viewModel.alerts.observeOnce(viewLifecycleOwner) { alert -> showAlert(alert) }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun onLinkClicked(uri: Uri) {
        router.openLink(uri)
    }
}
