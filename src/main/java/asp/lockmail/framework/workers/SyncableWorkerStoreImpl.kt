/*
 * Runs registered sync workers in response to app-state changes and push notifications. The init
 * block subscribes listeners to five state machines and registers this instance with the injected
 * notification listener, and each trigger funnels into syncAll. syncAll shares two pieces of state
 * across triggers: the workers list, which attachWorker deduplicates by id, and lastSyncTimes, a
 * per-id timestamp map that throttles repeat syncs and is cleared when the app goes to the
 * background. Workers run sequentially in one coroutine per trigger, each filtered by its own sync
 * state.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.domain.models.AppDatabase
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.NetworkStateMachine
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.notification.NotificationEvent
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.coroutine.AppScope
import com.ralvetro.crypttalk.logging.AppLogger
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.security.notify.NotificationListener
import app.security.notify.NotificationListener2 as NotificationReceiver
import app.sync.PushReceivedSyncEvent
import app.sync.SyncEvent
import app.sync.WorkerEvent
import app.sync.WorkerHooks
import app.sync.WorkerStore
import app.util2.formatFullTimestamp

class SyncableWorkerStoreImpl : WorkerStore, KoinComponent, NotificationReceiver {

    /**
     * Only read for isActivated(), which is passed to each worker's sync-state match in syncAll.
     */
    private val preferences: LockmailPreferences by inject()
    private val workerManager: NotificationListener by inject()

    private var workers: MutableList<WorkerHooks> = mutableListOf()
    private val loginMachine: Login.SM = StateMachines.login
    private val authenticationMachine: Authentication.SM = StateMachines.authentication
    private val backgroundMachine: Background.SM = StateMachines.background
    private val networkMachine: NetworkStateMachine.SM = StateMachines.network
    private val appDatabaseMachine: AppDatabase.SM = StateMachines.appDatabase

    /**
     * Keyed by worker id; an absent entry means the worker has not synced since start or since the
     * last move to the background, so it runs without throttling.
     */
    private var lastSyncTimes = mutableMapOf<String, Date>()
    /**
     * Example: a worker synced at 10,000 ms is skipped by a non-push event at 13,500 ms because
     * 14,000 >= 13,500, and runs again at 14,001 ms.
     */
    private val syncIntervalMillis = 4000

    /**
     * A worker whose id is already attached is ignored, so the first instance registered under an
     * id is the one kept.
     */
    override fun attachWorker(worker: WorkerHooks) {
        if (workers.firstOrNull { it.id == worker.id } == null)
            workers.add(worker)
    }

    /**
     * State listeners are not suspend functions, so each one launches syncAll in AppScope rather
     * than calling it directly.
     */
    private val loginListener: (Login.SM.Companion.State, Login.SM.Companion.State) -> Unit = { _, newState ->
        when (newState) {
            is Login.SM.Companion.State.LoggedIn -> {
                AppScope.runInAppScope {
                    syncAll(SyncEvent.LoggedInSyncEvent)
                }
            }

            else -> {
                // Doing nothing by default.
            }
        }
    }

    private val authenticationListener: (Authentication.SM.Companion.State, Authentication.SM.Companion.State) -> Unit =
        { _, newState ->
            when (newState) {
                is Authentication.SM.Companion.State.Success -> {
                    AppScope.runInAppScope {
                        syncAll(SyncEvent.AuthenticationStateChangedSyncEvent)
                    }
                }

                else -> {}
            }
        }

    private val backgroundListener: (Background.SM.Companion.State, Background.SM.Companion.State) -> Unit =
        { _, newState ->
            when (newState) {
                Background.SM.Companion.State.InBackground -> {
                    // Clearing the map here means the InForeground sync that follows is never
                    // throttled.
                    lastSyncTimes.clear()
                }

                Background.SM.Companion.State.InForeground -> {
                    AppScope.runInAppScope {
                        syncAll(SyncEvent.BackgroundStateChangedSyncEvent)
                    }
                }

                else -> {}
            }
        }

    private val networkListener: (NetworkStateMachine.SM.Companion.State, NetworkStateMachine.SM.Companion.State) -> Unit =
        { _, newState ->
            if (newState != NetworkStateMachine.SM.Companion.State.None) {
                AppScope.runInAppScope {
                    syncAll(SyncEvent.NetworkChangedSyncEvent)
                }
            }
        }

    private val appDatabaseListener: (AppDatabase.SM.Companion.State, AppDatabase.SM.Companion.State) -> Unit =
        { _, newState ->
            when (newState) {
                AppDatabase.SM.Companion.State.Protected -> {
                    AppScope.runInAppScope {
                        syncAll(SyncEvent.AppDbOpenedSyncEvent)
                    }
                }

                else -> {}
            }
        }

    /**
     * This must stay below the listener properties, because Kotlin initializes properties and init
     * blocks in declaration order, and the listeners must be assigned before they are added.
     */
    init {
        workerManager.addListener(this)

        loginMachine.listeners.add(loginListener)
        authenticationMachine.listeners.add(authenticationListener)
        backgroundMachine.listeners.add(backgroundListener)
        networkMachine.listeners.add(networkListener)
        appDatabaseMachine.listeners.add(appDatabaseListener)
    }

    /**
     * loadingStep is non-null only when called from observeLoading.
     */
    private suspend fun syncAll(event: WorkerEvent, loadingStep: ((LoadingStep?) -> Unit)? = null) {
        AppLogger.instance.logWarning("Try to sync ${workers.size} workers with this event: ${event::class.java.simpleName}")

        // Returns before any timestamps are written, so an offline trigger leaves throttling
        // unchanged.
        if (networkMachine.hasNetwork.not()) return

        // Workers are copied before filtering so that attachWorker calls made while a sync is
        // suspended do not disturb this loop. Workers run in ascending retryCount order.
        val workers = workers.toList().filter { it.getSyncState()?.matches(event, preferences.isActivated()) == true }
            .sortedWith(SortKeyComparator())

        AppLogger.instance.logWarning(
            "${if (workers.isEmpty()) "Not allowed to sync workers" else "Allowed to sync ${workers.joinToString(", ") { it.id }}."}"
        )
        for (worker in workers) {
            val lastSyncDate = lastSyncTimes[worker.id]
            // Push events always sync; others are throttled by the last sync time
            if ((event is PushReceivedSyncEvent || lastSyncDate == null)
                    .not() && (lastSyncDate!!.time + syncIntervalMillis) >= Date().time
            ) {
                AppLogger.instance.logWarning("Skip ${worker.id} to sync, because it's last sync date is ${lastSyncDate?.formatFullTimestamp()}")
                continue
            }

            // The time is recorded before sync runs, so if sync throws, the loop stops but this
            // worker is still throttled.
            lastSyncTimes[worker.id] = Date()
            AppLogger.instance.logWarning("Syncing ${worker.id}")
            // The loading callback is given each worker's step just before that worker syncs, and
            // only when observeLoading supplied one.
            loadingStep?.invoke(worker.getLoadingStep())
            worker.sync(event)
            // The cancel hook, if any, runs after each worker's sync returns.
            worker.getOnCancel()?.invoke()
        }
    }

    override suspend fun handleEvent(syncEvent: SyncEvent.FolderSyncEvent) {
        // Folder events pass through the same filter and throttle as state-change events.
        syncAll(syncEvent)
    }

    override fun onEvent(event: NotificationEvent) {
        AppScope.runInAppScope {
            // Wrapping the notification type in PushReceivedSyncEvent lets it bypass the
            // per-worker throttle.
            syncAll(PushReceivedSyncEvent(event.type))
        }
    }

    override suspend fun observeLoading(loadingStep: (LoadingStep?) -> Unit) {
        // Suspends until every allowed worker has synced, reporting each worker's loading step as
        // it starts.
        syncAll(SyncEvent.SyncRequestedEvent(true), loadingStep)
    }

    /**
     * sortedWith is stable, so workers with equal retryCount keep their attach order.
     */
    class SortKeyComparator : Comparator<WorkerHooks> {
        override fun compare(a: WorkerHooks, b: WorkerHooks): Int = compareValues(a.retryCount, b.retryCount)
    }
}
