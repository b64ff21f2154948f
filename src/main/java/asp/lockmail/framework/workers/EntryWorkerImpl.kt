/*
 * Decides the app's starting screen and applies activation, verification and recovery app links to
 * enrollment state. Both methods first branch on the stored enrolled flag. An enrolled user
 * ignores app links and starts at the email list or login, while a non-enrolled user starts in
 * enrollment or after it. Link handling needs network and resolves the link into query parameters.
 * It changes enrollment only when the current step is not beyond the link's own step.
 */
package asp.lockmail.framework.workers

import android.net.Uri
import app.random.AppResult
import app.sync.DeepLinkEntryPoint
import asp.lockmail.core.common.enums.AppLinkResults
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.enums.EntryPoint
import asp.lockmail.core.common.static_.AppLinkAction
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.ApplicationLink
import com.ralvetro.crypttalk.logging.AppLogger
import enrollment.EnrollmentContext
import org.koin.core.component.KoinComponent

class EntryWorkerImpl : DeepLinkEntryPoint, KoinComponent {

    /**
     * Fetched from Koin on first access rather than at construction.
     */
    private val preferencesLazy = lazy { getKoin().get<LockmailPreferences>() }
    private val preferences: LockmailPreferences get() = preferencesLazy.value

    private val enrollmentLazy = lazy { getKoin().get<EnrollmentContext>() }
    private val enrollment: EnrollmentContext get() = enrollmentLazy.value

    override fun handleAppLink(uri: Uri) {
        val isEnrolled = preferences.isEnrolled
        when (isEnrolled) {
            true -> {
                /*
                   DO NOTHING!!!!
                 */
            }
            false -> {
                val hasNetwork = StateMachines.network.hasNetwork
                // Compared with true, so any other value, including null if the state is unknown,
                // falls to the warning branch.
                if (hasNetwork == true) {
                    val r = ApplicationLink(uri).resolve()
                    when (r) {
                        is AppResult.Success -> {
                            val queries = r.data
                            val action = queries[AppLinkAction.ACTION]
                            if (action == AppLinkAction.ACTION_ACTIVATION) {
                                // Activation is accepted at or before SignIn, and also from
                                // Recover, and in both cases sets the step to SignIn.
                                if ((enrollment.enrollmentStep <= EnrollmentStep.SignIn) ||
                                    (enrollment.enrollmentStep == EnrollmentStep.Recover)
                                ) {
                                    // The username and code parameters must both be present; !!
                                    // throws NullPointerException if either is missing.
                                    enrollment.email = queries[AppLinkAction.USERNAME]!!
                                    enrollment.verificationCode = queries[AppLinkAction.CODE]!!
                                    enrollment.enrollmentStep = EnrollmentStep.SignIn
                                    // Stores the action string that produced this step change.
                                    enrollment.applinkActivated = action
                                }
                            } else if (action == AppLinkAction.ACTION_VERIFY) {
                                // Verify links apply only while the step is at or before Verify,
                                // so they never move enrollment to an earlier step.
                                if (enrollment.enrollmentStep <= EnrollmentStep.Verify) {
                                    enrollment.email = queries[AppLinkAction.USERNAME]!!
                                    enrollment.verificationCode = queries[AppLinkAction.CODE]!!
                                    enrollment.enrollmentStep = EnrollmentStep.Verify
                                    enrollment.applinkActivated = action
                                }
                            } else if (action == AppLinkAction.ACTION_RECOVER) {
                                // Recover links use only the username; no verification code is
                                // read.
                                if (enrollment.enrollmentStep <= EnrollmentStep.Recover) {
                                    enrollment.email = queries[AppLinkAction.USERNAME]!!
                                    enrollment.enrollmentStep = EnrollmentStep.Recover
                                    enrollment.applinkActivated = action
                                }
                            }
                        }
                        is AppResult.Error -> {
                            // None of these error codes changes enrollment state or logs anything,
                            // so a rejected link leaves the user on their current step.
                            val errorCode = r.code
                            when (errorCode) {
                                AppLinkResults.NOT_VALIDATED -> {

                                }
                                AppLinkResults.INVALID_SIGNATURE -> {

                                }
                                AppLinkResults.INVALID_ACTION -> {

                                }
                                AppLinkResults.NO_ACTION -> {

                                }
                                AppLinkResults.OK -> {}
                            }
                        }
                    }
                } else {
                    AppLogger.instance.logWarning(message = "Can not process dynamic link, because no internet connection...")
                }
            }
        }
    }

    override fun getEntryPoint(): EntryPoint {
        val isEnrolled = preferences.isEnrolled
        return when (isEnrolled) {
            true -> {
                val isAuthenticated = StateMachines.authentication.isAuthenticated
                // Both flags must be exactly true; a false or null from either state machine sends
                // the user to Login.
                if (isAuthenticated==true && StateMachines.login.isLoggedIn==true) {
                    EntryPoint.ListEmails
                } else {
                    EntryPoint.Login
                }
            }
            false -> {
                // Non-enrolled users who have finished enrollment get AfterEnrollment instead of
                // restarting Enrollment.
                val isEnrollmentFinished = enrollment.enrollmentFinished
                if (isEnrollmentFinished) {
                    EntryPoint.AfterEnrollment
                } else {
                    EntryPoint.Enrollment
                }
            }
        }
    }

}
