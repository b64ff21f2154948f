/*
 * Builds the in-app update chain for one activity and stores it on the activity-scoped view model.
 * The Play update manager feeds a service, the service feeds a worker, and the worker feeds an
 * interactor. The diagnostics sink goes to both the service and the worker.
 */
package app.updater

import androidx.lifecycle.ViewModelProvider
import com.ralvetro.crypttalk.updater.InAppUpdaterInteractor
import com.ralvetro.crypttalk.updater.InAppUpdaterViewModelImpl
import com.ralvetro.crypttalk.updater.InAppUpdaterWorkerImpl
import com.ralvetro.crypttalk.updater.activity.appcompat.InAppUpdaterActivity
import com.ralvetro.crypttalk.updater.service.InAppUpdaterServiceImpl
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.diagnostics.DiagnosticsSink

object InAppUpdaterSetup {

    fun attach(activity: InAppUpdaterActivity, ds: DiagnosticsSink) {
        // ViewModelProvider returns the instance kept for this activity, so a repeated attach
        // replaces its interactor.
        val updater = ViewModelProvider(activity)[InAppUpdaterViewModelImpl::class.java]

        ds.reporter
        val manager = AppUpdateManagerFactory.create(activity)
        val service = InAppUpdaterServiceImpl(activity, manager, ds)

        val worker = InAppUpdaterWorkerImpl(service, ds)
        val interactor = InAppUpdaterInteractor(worker)
        updater.interactor = interactor

        activity.setUpdateManager(updater)
    }
}
