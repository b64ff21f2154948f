/*
 * Runs one long scenario on the mail list through MailboxState's Runner, which sets up the servers
 * before the application starts. Mails are placed straight into GreenMail folders, the account is
 * unlocked and EmailActivity is opened. The test then calls the list's refresh listener, selection
 * callback and swipe callbacks directly. After each step it waits with idle until both the screen
 * and GreenMail's stored messages show the change. Conscrypt is turned off for this test.
 */
package asp.lockmail.scenes.email

import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import asp.lockmail.scenes.email.MailboxState.screen
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.DeleteSwipeAction
import app.core.MoveSwipeAction
import asp.lockmail.R
import asp.lockmail.scenes.email.MailboxState.deliver
import asp.lockmail.scenes.email.MailboxState.greenMail
import asp.lockmail.scenes.email.MailboxState.idle
import asp.lockmail.scenes.email.MailboxState.plain
import asp.lockmail.scenes.email.MailboxState.tap
import asp.lockmail.scenes.email.listemails.ListEmailsFragment
import asp.lockmail.scenes.email.movetofolder.MoveToFolderFragment
import jakarta.mail.Flags
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode

/**
 * The mail list from EntryActivity past the licence check, against GreenMail: the inbox's mails
 * show, pull to refresh brings a later one, "Mark as read" / "Mark as unread" of the multi-selection menu and the
 * swipes (delete, move through the folder picker) change the server, and the drawer opens the
 * archive with its mails.
 */
@RunWith(MailboxState.Runner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MailListTest {

    /**
     * Reads the messages GreenMail holds for the test user in a folder, so assertions see the
     * server's state rather than the app's.
     */
    private fun messages(folder: String) = greenMail.managers.imapHostManager
        .getFolder(greenMail.managers.userManager.getUser(MailboxState.USER), folder).messages

    private fun Fragment.rows(): RecyclerView = requireView().findViewById(R.id.recyclerView_listEmails)!!

    /**
     * Swipes are triggered without touch events. Each ItemTouchHelper is found among the list's
     * item decorations and its private mCallback is read by reflection. The last callback of the
     * given type is then told the first row went left.
     */
    private fun swipe(list: ListEmailsFragment, type: Class<*>) {
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        val rows = list.rows()
        val helpers = (0 until rows.itemDecorationCount).map { rows.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>()
        (helpers.map { callback.get(it) }.last { type.isInstance(it) } as ItemTouchHelper.Callback)
            .onSwiped(rows.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
    }

    @Test
    fun listRefreshReadSwipesAndFolders() {
        deliver(plain("first", "m1"))
        deliver(plain("second", "m2"))
        deliver(plain("kept", "a1"), "Archive")
        MailboxState.unlock()
        val activity = MailboxState.openEmailActivity()
        // A function rather than a value, because the shown fragment changes when the folder
        // picker opens and closes, so each use fetches the current one.
        val list = { activity.screen() as ListEmailsFragment }
        idle { list().rows().adapter?.itemCount == 2 }
        assertEquals(2, list().rows().adapter?.itemCount)

        deliver(plain("third", "m3"))
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection and
        // called as a pull would call it.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(list().requireView().findViewById(R.id.swipeRefreshLayout_listEmails)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle { list().rows().adapter?.itemCount == 3 }
        assertEquals(3, list().rows().adapter?.itemCount)

        list().rows().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // The multi-selection menu is inflated into a throwaway PopupMenu only to obtain its items
        // for onActionItemClicked.
        val menu = PopupMenu(activity, list().rows()).menu
        activity.menuInflater.inflate(R.menu.list_emails_app_bar_multiselection_menu, menu)
        list().SelectionCallback().onActionItemClicked(null, menu.findItem(R.id.action_listEmails_readAll))
        idle { messages("INBOX").any { it.flags.contains(Flags.Flag.SEEN) } }
        // Only the selected row is marked, so exactly one of the three inbox mails is seen on the
        // server.
        assertEquals(1, messages("INBOX").count { it.flags.contains(Flags.Flag.SEEN) })
        list().SelectionCallback().onDestroyActionMode(null)
        val unreadMark = { list().rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageView_emailItem_unreadIndicator)!!.visibility }
        // Waiting until the row shows as read keeps the second selection from starting before the
        // list reflects the first action.
        idle { unreadMark() != View.VISIBLE }
        list().rows().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // The same menu items are reused, this time marking the one selected mail unread.
        list().SelectionCallback().onActionItemClicked(null, menu.findItem(R.id.action_listEmails_unreadAll))
        idle { messages("INBOX").none { it.flags.contains(Flags.Flag.SEEN) } }
        assertEquals(0, messages("INBOX").count { it.flags.contains(Flags.Flag.SEEN) })

        // Deleting the first row leaves two of the three mails in the inbox, and the wait also
        // covers the list catching up.
        swipe(list(), DeleteSwipeAction::class.java)
        idle { messages("INBOX").size == 2 && list().rows().adapter?.itemCount == 2 }
        assertEquals(2, messages("INBOX").size)

        swipe(list(), MoveSwipeAction::class.java)
        // The move swipe opens the folder picker, and the wait lasts until the picker lists
        // Archive.
        idle { activity.screen() is MoveToFolderFragment && MailboxState.texts(activity.screen().requireView()).contains("Archive") }
        tap(activity.screen().requireView(), "Archive")
        idle { messages("Archive").size == 2 && activity.screen() is ListEmailsFragment }
        // Archive held one mail and gains the moved one, while the inbox drops from 2 to 1.
        assertEquals(listOf(1, 2), listOf(messages("INBOX").size, messages("Archive").size))

        // Tapping Archive in the drawer's folder tree switches the list to that folder.
        tap(activity.findViewById(R.id.treeContainer_email)!!, "Archive")
        idle { list().folder.path == "Archive" && list().rows().adapter?.itemCount == 2 }
        assertEquals("Archive" to 2, list().folder.path to list().rows().adapter?.itemCount)
    }
}
