/*
 * Supplies ListEmailsViewModel to ViewModelProvider for every requested class, so the unchecked
 * cast holds only when ListEmailsViewModel is the class asked for.
 */
package app.emails.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import asp.lockmail.core.scenes.email.ListEmailsInteractor
import asp.lockmail.scenes.email.listemails.ListEmailsViewModel

/**
 * Builds the mail list's view model around the interactor the configurator made.
 */
class ListEmailsViewModelFactory(private val interactor: ListEmailsInteractor) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ListEmailsViewModel(interactor) as T
}
