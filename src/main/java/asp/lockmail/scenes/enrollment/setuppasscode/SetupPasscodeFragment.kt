/*
 * Takes each passcode entry from the pin view and hands it to the view model, first to
 * verifyPasscode and, once the view model has moved on, to confirmPasscode. When the view model
 * reports success, the notification permission is checked and the answer is passed back. The route
 * the view model then posts on message picks the next screen. The view model and router are set by
 * SetupPasscodeConfigurator inside onCreateView, so nothing here may touch them before that call.
 */
package asp.lockmail.scenes.enrollment.setuppasscode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.core.PermissionGroup
import app.setup.flow.GarroViaNavigator
import app.setup.flow.PermissionMessageViewModel
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.databinding.FragmentGarroViaBinding
import asp.lockmail.extensions.showAlert
import asp.lockmail.utils.PermissionManager
import biometric.BiometricCallback

/**
 * Set the passcode: entered once, then again to confirm; a confirmed passcode leads on by the
 * route the view model picks (Touch ID, notifications, recovery code or thank you).
 */
class SetupPasscodeFragment : ObserverFragment(), BiometricCallback {

    interface OnGarroViaFragmentListener

    private lateinit var binding: FragmentGarroViaBinding
    private lateinit var permissionManager: PermissionManager
    lateinit var viewModel: PermissionMessageViewModel
    lateinit var router: GarroViaNavigator

    /**
     * The view model counts from 1 and moves to 2 once a first entry is accepted.
     */
    private val confirming: Boolean
        get() = (viewModel.failedAttempts.value ?: 1) > 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGarroViaBinding.inflate(inflater, container, false)
        // viewModel and router are lateinit and are set only by this call, so any use of them
        // before it throws UninitializedPropertyAccessException.
        SetupPasscodeConfigurator.configure(this)
        permissionManager = PermissionManager.from(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is set as the pin view's listener, which is how submitPasscode is reached.
        binding.passcodeView.listener = this
    }

    /**
     * Wraps the bytes in a SecureString of their full length and sends it on according to
     * failedAttempts. A null value counts as 1 and, like 1, goes to verifyPasscode. A value of 2
     * or more goes to confirmPasscode.
     */
    override fun submitPasscode(passcode: ByteArray) {
        val secure = SecureString(passcode, passcode.size)
        if (confirming) viewModel.confirmPasscode(secure) else viewModel.verifyPasscode(secure)
    }

    /**
     * Clearing and the biometric result callbacks need no action on this screen.
     */
    override fun clear() = Unit
    override fun onSuccess() = Unit
    override fun onFailure() = Unit

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    override fun setupObservers() {
        viewModel.alerts.observe(viewLifecycleOwner, Observer { showAlert(it) })
        // Every change of failedAttempts empties the pin view, including the step from 1 to 2 that
        // starts confirmation, so each entry begins blank.
        viewModel.failedAttempts.observe(viewLifecycleOwner, Observer { binding.passcodeView.resetPinView() })
        viewModel.success.observeOnce(viewLifecycleOwner, Observer {
            // The permission result goes straight to postPermissionMessage, which leaves the view
            // model to choose the route it posts on message.
            permissionManager.forPermission(PermissionGroup.PostNotificationsPermission).check { granted ->
                viewModel.postPermissionMessage(granted)
            }
        })
        // A null route is ignored; any other route is passed to navigateByRoute.
        viewModel.message.observeOnce(viewLifecycleOwner, Observer { route -> route?.let { router.navigateByRoute(it) } })
    }
}
