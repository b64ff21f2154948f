/*
 * Wires the loading scene: it resolves the workers, worker store and preferences from Koin, builds
 * a LoadingInteractor, hands it with the application to the fragment's LoadingViewModel, and gives
 * the fragment a LoadingNavigator. It must run before the fragment uses its viewModel or router,
 * which are lateinit fields set only here.
 */
package asp.lockmail.scenes.loading

import androidx.lifecycle.ViewModelProvider
import asp.lockmail.LockMailApplication
import asp.lockmail.core.scenes.loading.LoadingInteractor
import asp.lockmail.framework.preferences.LockmailPreferences
import app.loading.LoadingNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.sync.AuthenticationWorker
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.EnrollmentWorker
import app.sync.GroupsWorker
import app.sync.OutboxWorker
import app.sync.WorkerStore
import java.lang.ref.WeakReference

object LoadingConfigurator : KoinComponent {

    fun configure(fragment: LoadingFragment) {
        // Each `by inject` is a lazy Koin delegate, so nothing is resolved until the value is read
        // while building the interactor below.
        val preferences by inject<LockmailPreferences>()
        val gateway by inject<EmailsWorker>()
        val repository by inject<ContactsWorker>()
        val settings by inject<GroupsWorker>()
        val session by inject<OutboxWorker>()
        val component by inject<AuthenticationWorker>()
        val router by inject<EnrollmentWorker>()
        val authenticator by inject<WorkerStore>()

        val interactor = LoadingInteractor(
            emailsWorker = gateway,
            authWorker = component,
            enrollmentWorker = router,
            contactsWorker = repository,
            groupsWorker = settings,
            outboxWorker = session,
            syncableWorkerStore = authenticator,
            activated = preferences.isActive
        )
        // ViewModelProvider scopes the model to the fragment, so this can return an existing
        // instance; the interactor and application are set on it on every configure call either
        // way.
        fragment.viewModel = ViewModelProvider(fragment).get(LoadingViewModel::class.java).apply {
            setInteractor(interactor)
            setApplication(LockMailApplication.getInstance())
        }
        // The navigator holds the fragment only through a WeakReference.
        fragment.router = LoadingNavigator().apply { this.fragment = WeakReference(fragment) }
    }
}
