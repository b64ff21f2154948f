/*
 * Creates the blocked screen's view model and holder and assigns them to the fragment, which
 * relies on both from its button.
 */
package asp.lockmail.scenes.common.blocked

import androidx.lifecycle.ViewModelProvider
import app.security2.EnrollmentReset
import app.sync.EnrollmentWorker
import di.KoinProvider
import lorberen.BlockedFragmentHolder
import lorberen.BlockedViewModel
import java.lang.ref.WeakReference
import org.koin.core.component.inject

/**
 * Wires the blocked screen: the view model gets the enrollment reset, the holder a weak reference
 * to the fragment.
 */
object BlockedConfigurator : KoinProvider {
    /**
     * Called from onCreateView each time; ViewModelProvider returns the same view model while the
     * fragment lives, and that view model gets a new interactor.
     */
    fun configureFragment(fragment: BlockedFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(BlockedViewModel::class.java)
        val router = BlockedFragmentHolder()

        viewModel.interactor = EnrollmentReset(enrollmentWorker)
        // Held weakly so the holder does not keep a destroyed fragment alive.
        router.fragment = WeakReference(fragment)

        fragment.viewModel = viewModel
        fragment.router = router
    }
}
