/*
 * Both landing buttons go through one navigate method. It either opens the chosen screen directly
 * or first opens the root warning, passing the choice in its bundle. On every view creation it
 * also asks EnrollmentStatusChecker why the user was logged out. For a blocked customer it clears
 * that reason on the login state machine and opens the blocked screen.
 */
package asp.lockmail.scenes.enrollment.landing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.enrollment.EnrollmentStatusChecker
import app.sync.EnrollmentWorker
import asp.lockmail.R
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.scenes.common.blocked.BlockedReason
import asp.lockmail.databinding.LandingBinding
import org.koin.android.ext.android.inject

/**
 * The first enrollment screen: sign in with an e-mail or recover an account. On a rooted device
 * whose root statement is not accepted, the root warning comes first and then leads on.
 */
class LandingFragment : Fragment() {

    private lateinit var binding: LandingBinding
    lateinit var listener: OnLandingFragmentListener
    /**
     * Resolved lazily. A new EnrollmentStatusChecker is built from it for each check, so root
     * status is read again every time.
     */
    private val enrollmentWorker: EnrollmentWorker by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The listener has no members; this only fails early when the host activity does not
            // implement it.
            listener = activity as OnLandingFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement OnLandingFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LandingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.signInButton.setOnClickListener { navigate(LandingDirections.ToSignIn) }
        binding.recoverAccountButton.setOnClickListener { navigate(LandingDirections.ToRecoverAccount) }
        showBlockedAfterLogout()
    }

    /** An account reset because the customer is blocked opens the blocked screen once. */
    private fun showBlockedAfterLogout() {
        val reason = EnrollmentStatusChecker(enrollmentWorker, enrollmentWorker.isRooted()).getLogoutReason()
        if (reason != Login.SM.Companion.LogoutReason.CustomerBlocked) return
        // ClearReason is sent to the login state machine before navigating, which is what keeps
        // the blocked screen to a single showing.
        StateMachines.login.plus(Login.SM.Event.ClearReason)
        findNavController().navigate(R.id.blockFragmentAtEnrollment, bundleOf("blockedReason" to BlockedReason.AccountBlocked))
    }

    private fun navigate(direction: LandingDirections) {
        val navController = findNavController()
        // After the first navigation the current destination is no longer landingFragment, so a
        // second quick tap is ignored.
        if (navController.currentDestination?.id != R.id.landingFragment) return
        if (EnrollmentStatusChecker(enrollmentWorker, enrollmentWorker.isRooted()).needsRootConfirmation()) {
            // The enum goes into the bundle as a Serializable under "direction", for the root
            // warning to read.
            navController.navigate(R.id.rootDetectedFragment, bundleOf("direction" to direction))
        } else {
            navController.navigate(
                when (direction) {
                    LandingDirections.ToSignIn -> R.id.signInFragment
                    LandingDirections.ToRecoverAccount -> R.id.recoverAccountFragment
                }
            )
        }
    }

    interface OnLandingFragmentListener
}
