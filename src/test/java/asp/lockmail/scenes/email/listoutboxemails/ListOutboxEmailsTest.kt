/*
 * Drives the outbox list end to end: the mail screen composes two mails while no SMTP server runs,
 * and each is stored as a file in the app's outbox folder. The outbox screen is then opened from
 * the drawer, and its list adapter is polled until both rows appear. The swipe callbacks are taken
 * from the list's item decorations and called directly on rows found by subject. The test swipes
 * one row away, waits until no row is still sending, starts SMTP and swipes the other to resend
 * it. It then checks that only that mail reached the mailbox and that the list ends empty.
 */
package asp.lockmail.scenes.email.listoutboxemails

import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import asp.lockmail.scenes.email.EmailActivity
import asp.lockmail.scenes.email.PastLicence
import asp.lockmail.scenes.email.PastLicence.ANNA
import asp.lockmail.scenes.email.PastLicence.compose
import asp.lockmail.scenes.email.PastLicence.pick
import asp.lockmail.scenes.email.PastLicence.screen
import asp.lockmail.scenes.email.PastLicence.view
import asp.lockmail.scenes.email.PastLicence.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import outbox.OutboxEmailAdapter
import java.io.File

/**
 * Mails written while the mail server's SMTP is down wait in the outbox list; one is deleted
 * there, the other goes out when resent once SMTP is up (the list's swipes, whose callbacks the
 * screen registered, as swipes can't be gestured here).
 */
@RunWith(PastLicence.Runner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ListOutboxEmailsTest {

    /** The swipe callbacks the screen attached to its list, in order: delete, resend. */
    private fun RecyclerView.swipes(): List<ItemTouchHelper.Callback> = (0 until itemDecorationCount).map { getItemDecorationAt(it) }
        .filterIsInstance<ItemTouchHelper>().map { helper ->
            ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        }

    /**
     * The delete swipe comes first and the resend second, because the steps below must happen in
     * that order.
     */
    @Test
    fun waitsWhileSmtpIsDownThenDeleteAndResend() {
        // The application context that shares its files folder with the outbox.
        val context = RuntimeEnvironment.getApplication()
        // Must run before the activity is built, so the screen starts in the state the helper
        // prepares.
        PastLicence.enter(context)
        val activity = Robolectric.buildActivity(EmailActivity::class.java).setup().get()
        // Sends the two mails one at a time, so the outbox count after mail i is exactly i + 1.
        listOf("First", "Second").forEachIndexed { i, subject ->
            val compose = activity.compose()
            // Picks the recipient by the text "anna", the recipient the final check looks up as
            // ANNA.
            compose.pick("anna")
            compose.view<EditText>(R.id.editText_createEmail_subject).setText(subject)
            // Sending is triggered through the menu handler, as a tap on the send action would do.
            compose.onOptionsItemSelected(RoboMenuItem(R.id.action_createEmail_send))
            // the encrypted mail is written for the outbox
            waitFor { File(context.filesDir, "outbox").list().orEmpty().size == i + 1 }
        }
        // The drawer item is chosen by its raw id; the next wait proves that it opens the outbox
        // screen.
        activity.onNavigationItemSelected(RoboMenuItem(1002))
        waitFor { activity.screen() is ListOutboxEmailsFragment }
        // The list is looked up on the screen the drawer opened, after the wait has confirmed its
        // type.
        val list = (activity.screen() as ListOutboxEmailsFragment).view<RecyclerView>(R.id.recyclerView_listOutboxEmails)
        // The cast ties the test to OutboxEmailAdapter, whose currentList holds the rows' subjects
        // and sending state.
        val adapter = list.adapter as OutboxEmailAdapter
        // Both stored mails must be listed before any swipe, or row() could miss one.
        waitFor { adapter.itemCount == 2 }
        // Destructuring assumes exactly this order of helpers on the list; if the order changes,
        // the delete and resend swipes swap.
        val (delete, resend) = list.swipes()
        // Finds the view holder of the row that shows a subject; the test fails if no such row
        // exists (index -1).
        fun row(subject: String): RecyclerView.ViewHolder {
            // Without a measure and layout at a fixed 1080 x 1920 size, no rows are bound and
            // findViewHolderForAdapterPosition returns null.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return list.findViewHolderForAdapterPosition(adapter.currentList!!.indexOfFirst { it?.subject == subject })!!
        }

        // The delete helper is told the row went left; the adapter shrinks to one row once the
        // mail is removed.
        delete.onSwiped(row("First"), ItemTouchHelper.LEFT)
        waitFor { adapter.itemCount == 1 }
        // the outbox worker tries a mail three times, 15 s apart, before it lets a resend through
        waitFor(90) { adapter.currentList!!.none { it!!.isSendingInProgress } }
        // SMTP starts only after the remaining mail has stopped sending, so the earlier tries fail
        // and only the resend can deliver it.
        val smtp = PastLicence.startSmtp()
        // The resend helper is told the row went right.
        resend.onSwiped(row("Second"), ItemTouchHelper.RIGHT)
        waitFor { PastLicence.messages(smtp, ANNA).isNotEmpty() }
        // Only the resent mail arrives; the deleted one never does.
        assertEquals(listOf("Second"), PastLicence.messages(smtp, ANNA).map { it.subject })
        // A delivered mail leaves the outbox, so the list empties.
        waitFor { adapter.itemCount == 0 }
    }
}
