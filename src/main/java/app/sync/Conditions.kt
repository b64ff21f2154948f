/*
 * Holds the rules for whether a WorkerEvent should trigger a run and checks them in matches. The
 * activated flag must be set, and the user must be logged in unless the event is a sync request.
 * Then the optional background, authentication and app-database states, read from the global
 * StateMachines, are combined. A SyncRequestedEvent returns that result at once; any other event
 * needs an enabled runAfter flag for it, or the answer is false.
 */
package app.sync

import asp.lockmail.core.domain.models.AppDatabase
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.notification.NotificationType

/**
 * Every flag defaults to off except runAfterLoggedIn, so a default Conditions() matches only
 * LoggedInSyncEvent and sync requests.
 */
data class Conditions(
    val requiredAppDbOpened: Boolean = false
    ,   val requiredAuthentication: Boolean = false
    ,   val requiredBackgroundState: Background.SM.Companion.State? = null
    ,   val requiredPushTypes: List<NotificationType> = emptyList()
    ,   val runAfterNetworkChanged: Boolean = false
    ,   val runAfterBackgroundStateChanged: Boolean = false
    ,   val runAfterAuthenticationStateChanged: Boolean = false
    ,   val runAfterAppDbOpened: Boolean = false
    ,   val runAfterSdkDbOpened: Boolean = false
    ,   val runAfterPushReceived: Boolean = false
    ,   val runAfterLoggedIn: Boolean = true
    ,   val runAfterSyncFolder: Boolean = false
)
{
    // Tells whether the given event should trigger a run under these conditions.
    fun
            matches(
            event: WorkerEvent
            ,   activated: Boolean): Boolean
    {
        // An inactive worker never matches, whatever the event is.
        when (activated)
        {
            false -> return false
            true -> Unit
        }
        // When not logged in, every event except SyncRequestedEvent is rejected before any state
        // check.
        when (StateMachines.login.state)
        {
            Login.SM.Companion.State.LoggedIn -> Unit
            else ->
                when (event is SyncEvent.SyncRequestedEvent)
                {
                    false -> return false
                    true -> Unit
                }
        }
        // result starts true when no background state is required; otherwise it is true only if
        // the current state equals the required one. The next two checks can only turn it false.
        var result = when(requiredBackgroundState)
        {
            null -> true
            else -> requiredBackgroundState == StateMachines.background.state
        }
        when (requiredAuthentication)
        {
            false -> Unit
            else ->
                result = result && StateMachines.authentication.state is Authentication.SM.Companion.State.Success
        }
        when (requiredAppDbOpened)
        {
            false -> Unit
            else -> result =
                result && StateMachines.appDatabase.state == AppDatabase.SM.Companion.State.Protected
        }

        // A SyncRequestedEvent bypasses every runAfter flag and depends only on the required states above.
        when (event)
        {
            is SyncEvent.SyncRequestedEvent ->
                return result
        }

        // Each enabled flag returns result as soon as its own event arrives. The flags accept
        // distinct events, so their order does not change the answer.
        when (runAfterLoggedIn)
        {
            false -> Unit
            else ->
                when (event)
                {
                    SyncEvent.LoggedInSyncEvent -> return result
                }
        }

        when (runAfterNetworkChanged)
        {
            false -> Unit
            else ->
                when (event)
                {
                    SyncEvent.NetworkChangedSyncEvent -> return result
                }
        }

        // Any FolderSyncEvent matches, whatever its path.
        when (runAfterSyncFolder)
        {
            false -> Unit
            else ->
                when (event)
                {
                    is SyncEvent.FolderSyncEvent -> return result
                }
        }

        when (runAfterBackgroundStateChanged)
        {
            false -> Unit
            else ->
                when (event)
                {
                    SyncEvent.BackgroundStateChangedSyncEvent -> return result
                }
        }

        when (runAfterAuthenticationStateChanged)
        {
            false -> Unit
            else
                ->
                    when (event)
                    {
                        SyncEvent.AuthenticationStateChangedSyncEvent -> return result
                    }
        }

        when (runAfterAppDbOpened)
        {
            false -> Unit
            else ->
                when (event)
                {
                    SyncEvent.AppDbOpenedSyncEvent -> return result
                }
        }

        // A push counts only if its pushType is in requiredPushTypes. A null pushType or an empty
        // list never matches, so pushType X with [X] returns result, while with [] it falls
        // through to false.
        when (runAfterPushReceived)
        {
            false -> Unit
            else ->
                when (event)
                {
                    is PushReceivedSyncEvent ->
                        when (requiredPushTypes.contains(event.pushType))
                        {
                            false -> Unit
                            true -> return result
                        }
                }
        }

        // Reached when no enabled flag accepts the event, as with a NetworkChangedSyncEvent while
        // runAfterNetworkChanged is false.
        return false
    }

    companion object
}
