package asp.lockmail.scenes.settings.mydetails

import androidx.lifecycle.ViewModelProvider
import app.sync.ContactsWorker
import app.sync.SettingsWorker
import asp.lockmail.core.scenes.settings.MyDetailsInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the my details screen: the view model gets a fresh interactor over the settings and
 * contacts workers.
 */
object MyDetailsConfigurator : KoinComponent {
    fun configureFragment(fragment: MyDetailsFragment) {
        val settingsWorker: SettingsWorker by inject()
        val contactsWorker: ContactsWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(MyDetailsViewModel::class.java)
        viewModel.interactor = MyDetailsInteractor(settingsWorker, contactsWorker)

        fragment.viewModel = viewModel
    }
}
