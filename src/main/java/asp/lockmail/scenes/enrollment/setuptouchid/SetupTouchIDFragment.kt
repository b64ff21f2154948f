/*
 * Offers yes and no for biometric unlock. Either answer first checks the notification permission,
 * then hands the choice and the permission result together to saveAndDecide. The view model posts
 * the next screen on nextScreen, and the observer maps each of its three values to one navigator
 * call. The view model and router are set by SetupTouchIDConfigurator while the view is created,
 * and the permission manager right after.
 */
package asp.lockmail.scenes.enrollment.setuptouchid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.core.PermissionGroup
import app.touchid.SetupTouchIdNavigator
import app.touchid.SetupTouchIdViewModel
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.FragmentSetupTouchIdBinding
import asp.lockmail.scenes.enrollment.setuptouchid.SetupTouchID.NextScreen
import asp.lockmail.utils.PermissionManager

/**
 * Asks whether to unlock with biometrics; the answer is saved and the view model picks the next
 * screen.
 */
class SetupTouchIDFragment : ObserverFragment() {

    interface OnSetupTouchIDFragmentListener

    private lateinit var binding: FragmentSetupTouchIdBinding
    private lateinit var permissionManager: PermissionManager
    lateinit var viewModel: SetupTouchIdViewModel
    lateinit var router: SetupTouchIdNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSetupTouchIdBinding.inflate(inflater, container, false)
        SetupTouchIDConfigurator.configureFragment(this)
        // The permission manager is created with the view, before either button can be pressed.
        permissionManager = PermissionManager.from(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.yesButton.setOnClickListener { choose(true) }
        binding.noButton.setOnClickListener { choose(false) }
    }

    /**
     * The permission is checked before anything is saved, so both answers arrive in one call. For
     * example, pressing no with the permission granted calls saveAndDecide(false, true).
     */
    private fun choose(use: Boolean) {
        permissionManager.forPermission(PermissionGroup.PostNotificationsPermission).check { granted ->
            viewModel.saveAndDecide(use, granted)
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        // Navigation waits for the view model's decision rather than following the button
        // directly.
        viewModel.nextScreen.observeOnce(viewLifecycleOwner, Observer { screen ->
            when (screen) {
                NextScreen.RecoveryCode -> router.navigateToRecoveryCode()
                NextScreen.ThankYou -> router.navigateToThankYou()
                NextScreen.SetupNotifications -> router.navigateToNotifications()
            }
        })
    }
}
