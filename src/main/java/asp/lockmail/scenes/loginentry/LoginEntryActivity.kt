/*
 * Hosts the login-entry navigation and picks its start screen once, on the first resume that finds
 * a nav controller. The choice uses intent extras and the shared login and authentication state
 * machines, and the reason and auto-login flag are passed to the graph as arguments. For as long
 * as the activity lives, a listener on the shared login state machine clears the task when the
 * state becomes LoggedOut. The listener is added in onCreate and removed in onDestroy. Back and up
 * presses only reset the current fragment and never close the activity.
 */
package asp.lockmail.scenes.loginentry

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.core.HasView
import app.livedata.Resettable
import app.loginentry.FontUtils
import app.loginentry.LoginEntryPresenter
import app.passcode.isAuthenticationOnly
import app.ui.ActivityUtils
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.customs.NoNetworkMask
import asp.lockmail.databinding.LoginEntryActivityBinding
import asp.lockmail.scenes.common.maskable.MaskableActivity
import asp.lockmail.scenes.login.LoginFragment
import asp.lockmail.scenes.passcode.PasscodeFragment
import asp.lockmail.scenes.passcode.enterpassword.EnterPasswordFragment
import asp.lockmail.scenes.settings.diagnostics.bugreport.BugReportActivity
import com.ralvetro.crypttalk.updater.activity.checkForUpdate

class LoginEntryActivity : MaskableActivity(),
        EnterPasswordFragment.OnEnterPasswordFragmentListener,
        PasscodeFragment.OnPasscodeFragmentListener,
        LoginFragment.OnLoginFragmentListener,
        HasView {

    public override fun getMaskStyle(): MaskStyle =
        MaskStyle.InApp

    public override fun getMaskContainer(): NoNetworkMask =
        binding.maskContainer

    public override fun getRootLayout(): ConstraintLayout =
        binding.root

    /**
     * Returns the same root as getRootLayout, so it can only be read after configureViews has
     * inflated the binding.
     */
    override val rootView: View
        get() = binding.root

    override fun getContentView(): View =
        getRootLayout()

    // View
    private lateinit var binding: LoginEntryActivityBinding

    // Interactor
    lateinit var presenter: LoginEntryPresenter

    // Other
    private var navGraphSet = false

    /**
     * Kept in a field so that onCreate and onDestroy check and remove the same instance; a fresh
     * lambda would never match. The from state is ignored.
     */
    private val stateListener: (Login.SM.Companion.State, Login.SM.Companion.State) -> Unit =
            { from: Login.SM.Companion.State, to: Login.SM.Companion.State ->
                if (to is Login.SM.Companion.State.LoggedOut)
                {
                    ActivityUtils.clearTask(this@LoginEntryActivity)
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureViews()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.hide();

        // The state machine is shared and outlives this activity, so the check stops the listener
        // from being registered twice.
        if (!StateMachines.login.listeners.contains(stateListener)) {
            StateMachines.login.listeners.add(stateListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Navigation
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment_loginentry)
        // If the host fragment is missing, this is null and no graph is set, so navGraphSet stays
        // false and the next resume tries again.
        val navController = navHostFragment?.findNavController()

        val bundle = Bundle()
        var navGraphRes: Int
        val afterEnrollmentProcessed = intent.getBooleanExtra("AfterEnrollment", false);
        // Rollback to ban screen if needed
        val banExtra = intent.getBooleanExtra("forceBan", false);
        val authenticationReasonExtra = intent.getSerializableExtra("AuthenticationReason") as? AuthenticationReason

        // With no extra, auto-login is on and the reason below falls back to NotAuthenticated.
        val autoskipLoginExtra = intent.getBooleanExtra("autoLogin", true);
        val authRequestReason = authenticationReasonExtra ?: AuthenticationReason.NotAuthenticated

        bundle.putSerializable("authenticationReason", authRequestReason)
        bundle.putBoolean("autoLogin", autoskipLoginExtra)

        // Setting the graph only once means later resumes, such as a return from the bug report,
        // keep the current screen instead of restarting.
        if (navController != null && !navGraphSet) {
            val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_loginentry)

            // The order is ban, then after-enrollment, then passcode, then login. For example,
            // forceBan and AfterEnrollment both true give bannedFragment.
            navGraphRes = R.id.loginFragment
            if (banExtra) {
                navGraphRes =R.id.bannedFragment;
            } else if (afterEnrollmentProcessed) {
                navGraphRes =R.id.loadingFragment;
            } else if (autoskipLoginExtra) {
                // The passcode screen needs auto-login and either LoggedIn with NotAuthenticated
                // or an authentication-only reason. With autoLogin false, LoggedIn and
                // NotAuthenticated still give loginFragment.
                if (((StateMachines.login.state is Login.SM.Companion.State.LoggedIn &&
                                (StateMachines.authentication.state is Authentication.SM.Companion.State.NotAuthenticated))
                        || authenticationReasonExtra?.isAuthenticationOnly() == true)) {
                    navGraphRes =R.id.passcodeFragment
                }
            }

            navGraph.setStartDestination(navGraphRes)
            // The graph is built and set on the first resume, so the start screen follows the
            // current intent and state-machine values.
            navController.setGraph(navGraph, bundle)
            navGraphSet = true
        }

        ActivityUtils.setStatusBarColor(this, R.color.ActionBarBackgroundColor)
        configureToolbar()
        // The listener is set again on each resume and replaces the previous one. Returning true
        // consumes the long press.
        binding.hiddenLogButton.setOnLongClickListener{
            return@setOnLongClickListener openBugReport(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lambda captures this activity, so removing it stops the shared state machine from
        // keeping the activity reachable.
        if (StateMachines.login.listeners.contains(stateListener)) {
            StateMachines.login.listeners.remove(stateListener)
        }
    }

    // Configuration
    private fun configureViews() {
        // This must run before any accessor that reads binding.
        binding = LoginEntryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FontUtils.applyFont(this)
        this.checkForUpdate()
    }

    // Toolbar

    fun configureToolbar() {
    }

    private fun openBugReport(view: View): Boolean {
        val bugReportIntent = Intent(LockMailApplication.instance, BugReportActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("authAtStart", false)
        }
        startActivity(bugReportIntent)
        return true
    }

    /**
     * super is never called, so back does nothing unless the fragment is Resettable and back press
     * is not disabled by progress.
     */
    override fun onBackPressed() {
        val fragment = ActivityUtils.findFragment(this, R.id.navHostFragment_loginentry)
        if (fragment is Resettable && !ProgressUtils.isBackPressDisabled(fragment)) {
            fragment.reset()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up is sent through the same reset-only back handling.
            android.R.id.home -> {
                // Check if resettable then reset
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }



    companion object {
    }
}
