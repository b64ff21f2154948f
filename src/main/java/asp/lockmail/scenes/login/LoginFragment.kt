/*
 * Has no layout; its work happens in onCreate and onResume. onCreate builds a DormeRixGate from
 * the injected authentication worker, whether the enrollment worker reports a rooted device, and
 * whether its DormeRix is Accepted. It also observes accountReset. Each onResume then picks one
 * path: navigateToRoot when needDormeRix is true, navigateToPasscode when autoLogin is set, and
 * resetAccount otherwise.
 */
package asp.lockmail.scenes.login

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.auth.root.DormeRixGate
import app.login.LoginFragmentArgs
import app.login.LoginNavigator
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.models.DormeRix
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference

/**
 * Start of the unlock flow; it has no view of its own. A rooted device whose root statement is not
 * accepted is shown the statement, an auto-login goes on to the passcode, and anything else resets
 * the account and returns to the entry screen.
 */
class LoginFragment : Fragment() {

    interface OnLoginFragmentListener

    private val args: LoginFragmentArgs by navArgs()

    lateinit var viewModel: LoginViewModel
    lateinit var router: LoginNavigator
    lateinit var listener: OnLoginFragmentListener

    private val authenticationWorker: AuthenticationWorker by inject()
    private val enrollmentWorker: EnrollmentWorker by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement OnLoginFragmentListener; otherwise attaching throws
        // a ClassCastException that names the activity.
        try {
            listener = activity as OnLoginFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement OnLoginFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The rooted state and the DormeRix state are read once per onCreate and handed to the
        // gate as plain Booleans.
        viewModel.interactor = DormeRixGate(
            authenticationWorker,
            enrollmentWorker.isRooted(),
            enrollmentWorker.dormeRix == DormeRix.Accepted
        )
        router = LoginNavigator().apply { fragment = WeakReference(this@LoginFragment) }
        // The fragment itself is the lifecycle owner here, since it has no view. Only a true value
        // runs the router's fragment action.
        viewModel.accountReset.observe(this) { reset -> if (reset) router.runFragmentAction() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a return to this fragment repeats the decision. The DormeRix
        // check comes first and wins over autoLogin.
        when {
            viewModel.needDormeRix() -> router.navigateToRoot()
            args.autoLogin -> router.navigateToPasscode(args.authenticationReason)
            else -> viewModel.resetAccount()
        }
    }
}
