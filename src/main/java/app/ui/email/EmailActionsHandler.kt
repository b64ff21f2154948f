/*
 * Turns actions on a displayed email into navigation from its show-email fragment. Forward, reply
 * and reply-all open the compose screen with the matching action type and folder path, and
 * processEmailUids opens the move-to-folder screen. Both dataStore and fragment must be assigned
 * before any method is called.
 */
package app.ui.email

import app.util2.stripUpdateMarkup
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.extensions.navigateToDirections
import asp.lockmail.scenes.email.showemail.ShowEmailFragment
import java.lang.ref.WeakReference
import datastore.EmailDataStore

internal class EmailActionsHandler {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dataStore: EmailDataStore
    /**
     * Held weakly: if the fragment is gone, get() returns null and navigation is skipped silently,
     * even though stripUpdateMarkup has already been applied to the email.
     */
    lateinit var fragment: WeakReference<ShowEmailFragment>

    fun forwardEmail() {
        val email = dataStore.emailItem.email
        email.stripUpdateMarkup()
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toCreateEmail(
                email,
                EmailActionType.FORWARD, dataStore.folderPath
            ),
        )
    }

    /**
     * Passes the current folder path and a one-element array holding the email's uid; no markup is
     * stripped here.
     */
    fun processEmailUids() {
        val email = dataStore.emailItem.email
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toMoveToFolder(
                dataStore.folderPath, longArrayOf(
                    email.uid
                )
            )
        )
    }

    fun replyEmail() {
        val email = dataStore.emailItem.email
        email.stripUpdateMarkup()
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toCreateEmail(
                email,
                EmailActionType.REPLY, dataStore.folderPath
            )
        )
    }

    fun replyAllEmail() {
        val email = dataStore.emailItem.email
        email.stripUpdateMarkup()
        fragment.get()?.navigateToDirections(
            ShowEmailDirections.toCreateEmail(
                email,
                EmailActionType.REPLYALL, dataStore.folderPath
            )
        )
    }
}
