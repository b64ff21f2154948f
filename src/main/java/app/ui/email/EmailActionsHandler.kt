package app.ui.email

import app.util2.stripUpdateMarkup
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.extensions.navigateToDirections
import asp.lockmail.scenes.email.showemail.ShowEmailFragment
import java.lang.ref.WeakReference
import store.EmailDataStore

/**
 * Both properties must be assigned before any action runs; an unset lateinit throws. The fragment
 * is held weakly, so once it is gone every action silently does nothing.
 */
internal class EmailActionsHandler {
    lateinit var dataStore: EmailDataStore
    lateinit var fragment: WeakReference<ShowEmailFragment>

    fun forwardEmail() {
        val email = dataStore.currentState().email
        // Markup is stripped from the email object itself before it is handed to the compose
        // screen.
        email.stripUpdateMarkup()
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toCreateEmail(
                email,
                EmailActionType.FORWARD, dataStore.accountUid()
            ),
        )
    }

    fun processEmailUids() {
        val email = dataStore.currentState().email
        // Moving always passes a one-element uid array, since only the shown email is affected.
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toMoveToFolder(
                dataStore.accountUid(), longArrayOf(
                    email.uid
                )
            )
        )
    }

    fun replyEmail() {
        val email = dataStore.currentState().email
        email.stripUpdateMarkup()
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toCreateEmail(
                email,
                EmailActionType.REPLY, dataStore.accountUid()
            )
        )
    }

    fun replyAllEmail() {
        val email = dataStore.currentState().email
        email.stripUpdateMarkup()
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toCreateEmail(
                email,
                EmailActionType.REPLYALL, dataStore.accountUid()
            )
        )
    }
}
