/*
 * Gives the change password view model the interactor that Koin provides; the view model comes
 * from the fragment's ViewModelProvider, so a rebuilt fragment gets the same instance with the
 * interactor set again.
 */
package asp.lockmail.scenes.settings.changepassword

import androidx.lifecycle.ViewModelProvider
import asp.lockmail.core.scenes.settings.ChangePasswordInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the change password screen: the view model gets the interactor that Koin holds.
 */
object ChangePasswordConfigurator : KoinComponent {
    fun configureFragment(fragment: ChangePasswordFragment) {
        val interactor: ChangePasswordInteractor by inject()

        val viewModel = ViewModelProvider(fragment).get(ChangePasswordViewModel::class.java)
        viewModel.interactor = interactor

        fragment.viewModel = viewModel
    }
}
