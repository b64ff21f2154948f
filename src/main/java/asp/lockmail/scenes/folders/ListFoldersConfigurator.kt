/*
 * Creates a ListFoldersInteractor over an EmailsWorker resolved from Koin. It attaches that
 * interactor to the folder list view model. The view model is scoped to the fragment and handed
 * back to it.
 */
package asp.lockmail.scenes.folders

import androidx.lifecycle.ViewModelProvider
import app.sync.EmailsWorker
import asp.lockmail.core.scenes.folders.ListFoldersInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ListFoldersConfigurator : KoinComponent {

   private fun getInteractorDependency(
      dependency: Lazy<EmailsWorker>,
   ): EmailsWorker {
      return dependency.value
   }

   fun configure(fragment: ListFoldersFragment) {

      // The new Lazy is read at once, so a missing Koin binding fails here.
      val interactor = ListFoldersInteractor(
         getInteractorDependency(
            inject<EmailsWorker>()
         )
      )

      // A retained view model gets a fresh interactor each time configure runs.
      ViewModelProvider(fragment)[ListFoldersViewModelImpl::class.java].apply {
         this.interactor = interactor
         fragment.viewModel = this
      }
   }
}
