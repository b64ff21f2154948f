/*
 * Creates the statement screen's view model and navigator and puts them on the fragment for its
 * two buttons.
 */
package asp.lockmail.scenes.common.rootstatement

import androidx.lifecycle.ViewModelProvider
import app.dormerix.DormeRixNavigator
import app.dormerix.DormeRixViewModel
import app.security2.DormeRixHandler
import app.sync.EnrollmentWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import di.KoinProvider
import java.lang.ref.WeakReference
import org.koin.core.component.inject

/**
 * Wires the root statement screen: the view model gets the handler that records the answer, the
 * navigator a weak reference to the fragment.
 */
object RootStatementConfigurator : KoinProvider {
    fun configureFragment(fragment: RootStatementFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()
        val preferences: LockmailPreferences by inject()

        val viewModel = ViewModelProvider(fragment).get(DormeRixViewModel::class.java)
        val router = DormeRixNavigator()

        // Unlike the other gate screens, the handler gets the preferences object itself rather
        // than a flag read now, so it works with the preferences as they are when it is called.
        viewModel.interactor = DormeRixHandler(enrollmentWorker, preferences)
        router.fragment = WeakReference(fragment)

        fragment.viewModel = viewModel
        fragment.router = router
    }
}
