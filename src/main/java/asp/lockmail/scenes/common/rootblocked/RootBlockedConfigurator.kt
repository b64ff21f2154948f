/*
 * Builds the rooted-device screen's view model and navigator and assigns them to the fragment
 * before its back button can use them.
 */
package asp.lockmail.scenes.common.rootblocked

import androidx.lifecycle.ViewModelProvider
import app.pelranex.nav.PelraNexNavigator
import app.pelranex.nav.PelraNexViewModel
import app.security2.EnrollmentStatus
import app.sync.EnrollmentWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import di.KoinProvider
import java.lang.ref.WeakReference
import org.koin.core.component.inject

/**
 * Wires the rooted-device screen: the view model gets the enrollment status (with the activation
 * flag as it is now), the navigator a weak reference to the fragment.
 */
object RootBlockedConfigurator : KoinProvider {
    /**
     * Runs on every onCreateView; the view model persists for the fragment, and its interactor is
     * replaced.
     */
    fun configureFragment(fragment: RootBlockedFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()
        val preferences: LockmailPreferences by inject()

        val viewModel = ViewModelProvider(fragment).get(PelraNexViewModel::class.java)
        val router = PelraNexNavigator()

        // Here the flag is the first argument, ahead of the worker; EnrollmentState on the banned
        // screen takes them the other way round.
        viewModel.interactor = EnrollmentStatus(preferences.isActive, enrollmentWorker)
        router.fragment = WeakReference(fragment)

        fragment.viewModel = viewModel
        fragment.router = router
    }
}
