/*
 * Builds the entry screen's view model and router and attaches both to the activity. The view
 * model comes from a ViewModelProvider scoped to the activity. It is given a DeepLinkHandler built
 * from a DeepLinkEntryPoint that Koin injects.
 */
package asp.lockmail.scenes.entry

import androidx.lifecycle.ViewModelProvider
import app.deeplink.DeepLinkHandler
import app.sync.DeepLinkEntryPoint
import app.entrypoint.AppNavigator as EntryRouter
import app.entrypoint.EntryPointViewModel as EntryViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object EntryConfigurator : KoinComponent {

   private fun getDependencies(): DeepLinkEntryPoint {
      return depsLazy.value
   }

   fun configure(activity: EntryActivity) {

      EntryRouter().let { router ->
         ViewModelProvider(activity)[EntryViewModel::class.java].apply {
            // Replaced on every configure, including when the provider returns a retained view
            // model after recreation.
            interactor = DeepLinkHandler(EntryConfigurator.getDependencies())
            activity.viewModel = this
            activity.router = router
         }
      }
   }

   /**
    * Resolved by Koin on first access, so the binding must exist by the time configure first runs.
    */
   private val depsLazy: Lazy<DeepLinkEntryPoint> = inject()
}
