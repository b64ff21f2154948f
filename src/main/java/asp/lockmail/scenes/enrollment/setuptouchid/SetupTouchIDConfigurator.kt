/*
 * Wires a fragment to a new navigator, a fragment-scoped view model and a step object built from
 * an injected worker, storing each piece on the fragment or model in one call.
 */
package asp.lockmail.scenes.enrollment.setuptouchid

import androidx.lifecycle.ViewModelProvider

import app.enrollment.TouchIdSetupStep
import app.sync.EnrollmentWorker
import app.touchid.SetupTouchIdNavigator
import app.touchid.SetupTouchIdViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.lang.ref.WeakReference

object SetupTouchIDConfigurator : KoinComponent {
    /**
     * Configures view model, router and interactor for passed fragment.
     */
    fun configureFragment(fragment: SetupTouchIDFragment) {
        // inject returns a lazy holder, and the worker is only resolved at worker.value below.
        val worker = inject<EnrollmentWorker>()
        val router = SetupTouchIdNavigator()
        val interactor = TouchIdSetupStep(worker.value)
        val model = ViewModelProvider(fragment).get(SetupTouchIdViewModel::class.java)

        // A weak reference lets the navigator reach the fragment without keeping it alive.
        router.fragment = WeakReference(fragment)
        fragment.router = router
        fragment.viewModel = model
        model.interactor = interactor
    }
}
