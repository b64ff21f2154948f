/*
 * Asks for the notification permission when the button is tapped, then either lets the view model
 * choose the next screen or shows an alert the view model builds. The choice comes back through
 * the view model's nextScreen, which setupObservers watches and onScreenChanged turns into a
 * navigator call. Configure must run in onCreateView before any of these members are used.
 */
package asp.lockmail.scenes.enrollment.setupnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.extensions.showAlert
import asp.lockmail.scenes.enrollment.setupnotification.SetupNotification.NextScreen
import asp.lockmail.utils.PermissionManager
import app.core.PermissionGroup
import asp.lockmail.databinding.FragmentSetupNotificationBinding
import app.setupnotification.SetupNotificationNavigator
import app.setupnotification.SetupNotificationViewModel

class SetupNotificationFragment : ObserverFragment() {

    private lateinit var binding: FragmentSetupNotificationBinding
    private lateinit var permissionManager: PermissionManager
    lateinit var viewModel: SetupNotificationViewModel
    lateinit var router: SetupNotificationNavigator

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetupNotificationBinding.inflate(inflater, container, false)
        SetupNotificationConfigurator.configure(this)

        // Created after configure and before the view is returned, so it already exists when the
        // button can first be tapped.
        permissionManager = PermissionManager.from(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.progressButton.setOnClickListener {
            permissionManager
                .request(PermissionGroup.PostNotificationsPermission)
                .checkPermission { result ->
                    if (result) {
                        viewModel.decideNextScreen()
                    } else {
                        // On refusal the view model builds the alert content and the fragment only
                        // displays it, and no navigation happens.
                        showAlert(
                            viewModel.createPermissionAlert()
                        )
                    }
                }

        }

    }

    // MARK: - Observers
    override fun bindObservers(databaseObservers: LiveDataObservers) {
        // nothing to do here...
    }

    override fun setupObservers() {
        // Passes viewLifecycleOwner, so the observation follows the view's lifetime, which is
        // shorter than the fragment's.
        viewModel.nextScreen.observeOnce(viewLifecycleOwner, Observer { screen ->
            onScreenChanged(screen)
        })
    }

    // MARK: - Responder events
    private fun onScreenChanged(screen: NextScreen) {
        // Each NextScreen value maps to exactly one navigator call.
        when(screen) {
            NextScreen.RecoveryCode -> {
                router.navigateToRecoveryCode()
            }
            NextScreen.ThankYou -> {
                router.navigateToThankYou()
            }
        }
    }

}
