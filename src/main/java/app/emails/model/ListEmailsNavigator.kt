/*
 * Turns actions on the mail list screen into navigation calls: each public method packs its
 * arguments into a Bundle and navigates through the fragment's NavController. Both the selection
 * and the weak fragment reference must be set first. If either is missing, or the fragment has
 * been collected, navigate does nothing and the request is lost without an error.
 */
package app.emails.model

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.create
import asp.lockmail.scenes.email.listemails.ListEmailsFragment
import contracts.ListEmailsContract
import java.lang.ref.WeakReference

/**
 * Routes from the mail list to reading, writing and moving mails; the arguments come from the
 * list's selection (its interactor).
 */
class ListEmailsNavigator {
    private var selection: ListEmailsContract? = null
    private var fragment: WeakReference<ListEmailsFragment>? = null

    fun setSelection(selection: ListEmailsContract) {
        this.selection = selection
    }

    fun setFragment(fragment: WeakReference<ListEmailsFragment>) {
        this.fragment = fragment
    }

    /**
     * A missing selection or folder yields an empty path, so every destination still receives a
     * folder string.
     */
    private val folderPath: String
        get() = selection?.currentFolder?.path ?: ""

    private fun navigate(destination: Int, vararg args: Pair<String, Any?>) {
        // bundleOf turns the pairs into key-value entries, so each key must match what its
        // destination reads.
        fragment?.get()?.findNavController()?.navigate(destination, bundleOf(*args))
    }

    fun composeNewEmail() {
        navigate(R.id.CreateEmail,
            "previousEmail" to Email.create(),
            "emailActionType" to EmailActionType.NEW,
            "folder" to folderPath,
            "contactSyncAtStart" to true)
    }

    fun showSelectedEmail() {
        // Without a selected email this does nothing.
        val selected = selection?.selectedEmail ?: return
        navigate(R.id.ShowEmail, "emailToShow" to selected, "folder" to folderPath)
    }

    /** Reopens the draft still being composed (delayed) or else the selected draft (postponed). */
    fun openDelayedOrPostponed() {
        val composing = selection?.composingEmail
        // selectedEmail holds the mail under .email here, while showSelectedEmail passes the
        // selected item itself. With neither a composing nor a selected mail, nothing happens.
        val email = composing ?: selection?.selectedEmail?.email ?: return
        navigate(R.id.CreateEmail,
            "previousEmail" to email,
            "emailActionType" to if (composing != null) EmailActionType.DELAYED else EmailActionType.POSTPONED,
            "folder" to folderPath)
    }

    /** Moves one mail: the folder picker for its id. */
    fun openEmail(id: Long) = openEmails(listOf(id))

    fun openEmails(ids: List<Long>) {
        // The ids travel as a LongArray, the Bundle form of a list of longs.
        navigate(R.id.MoveToFolder, "folder" to folderPath, "uids" to ids.toLongArray())
    }
}
