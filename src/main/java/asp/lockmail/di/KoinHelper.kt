/*
 * Starts Koin once with the application context and every app and framework module, then forces
 * creation of the sync workers and MailSessionProvider so they exist from startup rather than
 * first injection.
 */
package asp.lockmail.di

import asp.lockmail.LockMailApplication
import asp.lockmail.framework.di.frameworkAbsModule as absModule
import asp.lockmail.framework.di.frameworkDataSourceModules as dataSourceModule
import asp.lockmail.framework.di.frameworkModules as frameworkModule
import asp.lockmail.framework.di.frameworkRepositoryModules as repositoryModule
import asp.lockmail.framework.di.frameworkWorkerModules as workerModule
import asp.lockmail.framework.utils.MailSessionProvider
import org.koin.android.ext.koin.androidContext
import org.koin.java.KoinJavaComponent
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.GroupsWorker
import app.sync.SenderWorker
import app.sync.Worker

object KoinHelper {
    fun startKoin(){
        org.koin.core.context.startKoin {
          // LockMailApplication.getInstance() must already return the running application when
          // this is called.
          androidContext(LockMailApplication.getInstance())
            modules(
                appModule, flavorModule,
                absModule,
                frameworkModule, dataSourceModule, workerModule, repositoryModule
            )
            // Must stay after modules(), because get can only find definitions already loaded into
            // the running Koin instance.
            resolveDependencies()
        }
    }

    // Resolves the singletons eagerly right after Koin has started
    private fun resolveDependencies(){
        // The returned instances are discarded; each call exists only to build the singleton.
        KoinJavaComponent.get<ContactsWorker>(ContactsWorker::class.java)
        KoinJavaComponent.get<SenderWorker>(SenderWorker::class.java)
        KoinJavaComponent.get<MailSessionProvider>(MailSessionProvider::class.java)
        KoinJavaComponent.get<GroupsWorker>(GroupsWorker::class.java)
        KoinJavaComponent.get<EmailsWorker>(EmailsWorker::class.java)
        KoinJavaComponent.get<Worker>(Worker::class.java)
    }
}
