/*
 * Runs a manual update check. The button disables itself, shows the spinner and asks the hosting
 * activity, which must implement UpdateView, to check with this fragment as listener. The updater
 * calls back with whether an update is shown and with download progress; both callbacks hop to the
 * main thread and are ignored once the view is gone. Separately, the view model streams the stored
 * update state, which sets the title and, for a positive version code, the description.
 */
package asp.lockmail.scenes.settings.checkforupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.update.UpdateProgressListener
import app.update2.UpdateView
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.FragmentCheckForUpdateBinding
import asp.lockmail.extensions.setActionBarTitle
import com.ralvetro.crypttalk.updater.activity.checkForUpdateWithListener
import update.ProgressInfo

/**
 * Asks the app store for an update through the hosting activity's updater and shows the answer
 * and the download progress.
 */
class CheckForUpdateFragment : ObserverFragment(), UpdateProgressListener {

    lateinit var viewModel: CheckForUpdateViewModel

    private lateinit var binding: FragmentCheckForUpdateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCheckForUpdateBinding.inflate(inflater, container, false)
        CheckForUpdateConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle(getString(R.string.preferences_check_for_update_item_text))
        // Progress stays hidden until the updater reports.
        binding.progressBar.visibility = View.GONE
        binding.progressText.visibility = View.GONE
        if (!viewModel.isUpdateSupported()) binding.descriptionText.text = getString(R.string.check_for_update_not_supported_text)
        binding.button.setOnClickListener {
            binding.button.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
            binding.titleText.text = getString(R.string.check_for_update_checking_text)
            (requireActivity() as UpdateView).checkForUpdateWithListener(this)
        }
        viewModel.observeUpdateState()
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.updateAvailable.observe(viewLifecycleOwner) { showUpdateAvailable(it) }
        viewModel.versionCode.observe(viewLifecycleOwner) { code ->
            if (code > 0) binding.descriptionText.text = getString(R.string.check_for_update_version_text, code)
        }
    }

    private fun showUpdateAvailable(available: Boolean) {
        binding.titleText.text = getString(
            if (available) R.string.check_for_update_available_text else R.string.check_for_update_none_text
        )
    }

    /** The updater reports from its own thread. */
    override fun onVisibilityChanged(showing: Boolean) {
        activity?.runOnUiThread {
            // The callback can arrive after the view is destroyed; touching binding then would act
            // on a view that no longer exists.
            if (view == null) return@runOnUiThread
            binding.progressBar.visibility = View.GONE
            // The button is enabled again so the user can check once more.
            binding.button.isEnabled = true
            showUpdateAvailable(showing)
        }
    }

    override fun onProgressChanged(progressInfo: ProgressInfo) {
        activity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            val percent = progressInfo.progress ?: 0.0
            binding.progressBar.visibility = View.VISIBLE
            // Fractions are dropped, so 42.7 shows as 42 on the bar; a missing progress value
            // counts as 0.
            binding.progressBar.progress = percent.toInt()
            binding.progressText.visibility = View.VISIBLE
            binding.progressText.text = (requireActivity() as UpdateView).updateInfo.formatPercent(percent)
        }
    }
}
