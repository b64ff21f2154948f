/*
 * Wires an EmailActivity to its collaborators. Three workers come from Koin and are combined into
 * one EmailInteractor. That interactor is given both to the activity-scoped EmailViewModel and to
 * a new navigator as its host. The navigator keeps only a weak reference to the activity.
 */
package asp.lockmail.scenes.email

import androidx.lifecycle.ViewModelProvider
import asp.lockmail.core.scenes.email.EmailInteractor
import app.mail.nav.EmailActivityNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.sync.AuthenticationWorker
import app.sync.EmailsWorker
import app.sync.SettingsWorker
import java.lang.ref.WeakReference

object EmailConfigurator : KoinComponent {

    fun configureActivity(activity: EmailActivity) {
        // These inject delegates resolve lazily, at first access when EmailInteractor is built.
        val interactor: AuthenticationWorker by inject()
        val repository: SettingsWorker by inject()
        val service: EmailsWorker by inject()
        val router = EmailActivityNavigator()
        val emailInteractor = EmailInteractor(
            interactor,
            repository,
            service
        )
        // Scoped to the activity, so a recreated activity gets the same view model and the
        // interactor is reassigned on it.
        val viewModel = ViewModelProvider(activity)
            .get(EmailViewModel::class.java)
        viewModel.interactor = emailInteractor
        // A weak reference keeps the navigator from holding a finished activity in memory.
        router.activityRef = WeakReference(activity)
        router.host = emailInteractor
        activity.router = router
        activity.viewModel = viewModel
    }
}
