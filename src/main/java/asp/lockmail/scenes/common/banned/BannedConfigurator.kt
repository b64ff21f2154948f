/*
 * Builds the banned screen's collaborators on each view creation and hands them to the fragment,
 * which uses both from its back button.
 */
package asp.lockmail.scenes.common.banned

import androidx.lifecycle.ViewModelProvider
import app.banned.BannedFragmentNavigator
import app.banned.BannedViewModel
import app.security2.EnrollmentState
import app.sync.EnrollmentWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import di.KoinProvider
import java.lang.ref.WeakReference
import org.koin.core.component.inject

/**
 * Wires the banned screen: the view model gets the enrollment state (with the activation flag as
 * it is now), the navigator a weak reference to the fragment.
 */
object BannedConfigurator : KoinProvider {
    /**
     * Runs from onCreateView, so again after every view recreation; ViewModelProvider returns the
     * same view model while the fragment lives, and its interactor is replaced each time.
     */
    fun configureFragment(fragment: BannedFragment) {
        // Resolved lazily from Koin, on first use in the interactor's constructor call.
        val enrollmentWorker: EnrollmentWorker by inject()
        val preferences: LockmailPreferences by inject()

        val viewModel = ViewModelProvider(fragment).get(BannedViewModel::class.java)
        val router = BannedFragmentNavigator()

        viewModel.interactor = EnrollmentState(enrollmentWorker, preferences.isActive)
        router.fragment = WeakReference(fragment)

        fragment.viewModel = viewModel
        fragment.router = router
    }
}
