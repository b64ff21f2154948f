/*
 * Wires the in-app updater for an activity. It gets the activity-scoped view model and builds the
 * service, worker and interactor around an update manager and the diagnostics sink. It then hands
 * the view model back to the activity.
 */
package app.updater2

import androidx.lifecycle.ViewModelProvider
import app.diagnostics.DiagnosticsSink
import app.updatemanager.UpdateManagerFactory
import com.ralvetro.crypttalk.updater.InAppUpdaterInteractor
import com.ralvetro.crypttalk.updater.InAppUpdaterViewModelImpl
import com.ralvetro.crypttalk.updater.InAppUpdaterWorkerImpl
import com.ralvetro.crypttalk.updater.activity.component.InAppUpdaterActivity
import com.ralvetro.crypttalk.updater.service.InAppUpdaterServiceImpl

object UpdaterInjector {
    fun inject(activity: InAppUpdaterActivity, ds: DiagnosticsSink) {
        val appUpdateManager = ViewModelProvider(activity).get(InAppUpdaterViewModelImpl::class.java)
        // read once before the sink is handed to the updater components
        ds.reporter
        // The chain is built from the inside out, starting with the service, and the same sink is
        // passed to both the service and the worker.
        appUpdateManager.interactor = InAppUpdaterInteractor(
            InAppUpdaterWorkerImpl(
                InAppUpdaterServiceImpl(
                    activity, UpdateManagerFactory.create(activity), ds
                ), ds
            )
        )
        activity.setUpdateManager(appUpdateManager)
    }
}
