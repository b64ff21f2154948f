/*
 * Shows the loading screen: on view creation it configures itself, starts the spinner and asks the
 * view model to load, then reacts to the view model's status text, initialized flag, loading state
 * and EULA info. Success returns to the entry screen, and known ABS exceptions go to dedicated
 * screens through the router. EULA consent is passed back to the view model, and anything else
 * shows an unknown-error alert that also returns to entry.
 */
package asp.lockmail.scenes.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.extensions.returnToEntry
import asp.lockmail.extensions.showAlertWithCallback
import asp.lockmail.framework.abs.models.ABSCustomerIsBannedException
import asp.lockmail.framework.abs.models.ABSDeviceIsRootedException
import asp.lockmail.framework.abs.models.ABSInvalidLicenseException
import asp.lockmail.framework.abs.models.ABSNeedEulaConsentException
import asp.lockmail.framework.abs.models.ABSPasswordNeededException
import asp.lockmail.models.Alert
import com.ralvetro.crypttalk.logging.AppLogger
import asp.lockmail.databinding.LoadingBinding
import app.loading.LoadingNavigationListener
import app.loading.LoadingState

class LoadingFragment : ObserverFragment() {
    lateinit var binding: LoadingBinding
    lateinit var router: LoadingNavigationListener
    lateinit var viewModel: LoadingViewModel


    override fun setupObservers() {
        // Each observed LiveData feeds one handler below, and those handlers use binding and
        // router, so they depend on onCreateView having set both.
        viewModel.statusText.observeOnce(viewLifecycleOwner, { setStatusText(it) })
        viewModel.initialized.observeOnce(viewLifecycleOwner, { handleInitialized(it) })
        viewModel.loadingState.observeOnce(viewLifecycleOwner, { handleLoadingFailure(it) })
        viewModel.eulaInfo.observeOnce(viewLifecycleOwner, { handleEulaInfo(it) })
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {
    }

    fun setStatusText(text: String) {
        binding.textViewLoadingProgress.text = text
    }

    fun handleEulaInfo(eulaInfo: EulaInfo) {
        binding.loadingCircle.stopAnimation()
        binding.textViewLoadingProgress.visibility = View.GONE
        router.navigateToShowEula(eulaInfo)
    }

    /**
     * A false value is ignored, which leaves the spinner running.
     */
    fun handleInitialized(initialized: Boolean) {
        if (initialized) {
            binding.loadingCircle.stopAnimation()
            returnToEntry()
        }
    }

    fun handleLoadingFailure(reason: LoadingState) {
        // Only AbsLoadingError gets specific handling, and Idle and every other state show the
        // unknown-error alert. For example, an AbsLoadingError wrapping ABSInvalidLicenseException
        // goes to navigateToExpiredLicense, while one wrapping an unlisted exception is logged by
        // class name and then shown as unknown.
        when (reason) {
            is LoadingState.AbsLoadingError -> when (val exception = reason.absException) {
                is ABSDeviceIsRootedException -> router.navigateToPelraNex()
                is ABSCustomerIsBannedException -> router.navigateToBanned()
                is ABSInvalidLicenseException -> router.navigateToExpiredLicense()
                is ABSPasswordNeededException -> router.navigateToEnterPassword()
                is ABSNeedEulaConsentException -> viewModel.onEulaConsentRequired()
                else -> {
                    // Only the exception's simple class name is logged, not its message.
                    AppLogger.getInstance().logError("Display loading failed reason to not handled abs exception: ${reason.absException.javaClass.simpleName}")
                    showUnknownError()
                }
            }
            is LoadingState.Idle -> showUnknownError()
            else -> showUnknownError()
        }
    }

    /**
     * Starts the spinner animation, then asks the view model to load, and the results come back
     * through the observers registered in setupObservers.
     */
    fun startLoading() {
        binding.loadingCircle.showAll()
        binding.loadingCircle.postStart()
        viewModel.load()
    }

    fun showUnknownError() {
        binding.loadingCircle.stopAnimation()
        binding.textViewLoadingProgress.visibility = View.GONE
        showAlertWithCallback(Alert(
            title = requireContext().getString(R.string.global_alert_unknown_error_title_text),
            message = requireContext().getString(R.string.global_alert_unknown_error_description_text)
        )) {
            // The alert's callback leaves this screen through returnToEntry.
            returnToEntry()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = LoadingBinding.inflate(inflater, container, false)
        // Order matters here: configure sets viewModel and router, which startLoading and the
        // handlers need, and startLoading also needs binding, so inflation comes first.
        LoadingConfigurator.configure(this)

        startLoading()

        return binding.root
    }

}
