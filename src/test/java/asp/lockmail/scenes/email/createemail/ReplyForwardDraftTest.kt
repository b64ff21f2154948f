/*
 * Puts an encrypted mail from ANNA straight into ME's inbox, then answers it twice through the
 * viewer's menu. A reply goes back to ANNA and a forward goes to BOB, and the ANSWERED flag and
 * the $Forwarded keyword are checked on the original. Last, a new mail is left with Home and
 * confirmed, found in Drafts at the IMAP server, and reopened from the Drafts list on the compose
 * screen. The helpers rows, backToList and answer share the EmailActivity and wait on its current
 * screen, and each answer starts from the list.
 */
package asp.lockmail.scenes.email.createemail

import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import asp.lockmail.customs.EmailCompletionView
import asp.lockmail.customs.ckeditor.CKEditorView
import asp.lockmail.scenes.email.EmailActivity
import asp.lockmail.scenes.email.MailboxState
import asp.lockmail.scenes.email.PastLicence
import asp.lockmail.scenes.email.PastLicence.ANNA
import asp.lockmail.scenes.email.PastLicence.BOB
import asp.lockmail.scenes.email.PastLicence.ME
import asp.lockmail.scenes.email.PastLicence.compose
import asp.lockmail.scenes.email.PastLicence.pick
import asp.lockmail.scenes.email.PastLicence.screen
import asp.lockmail.scenes.email.PastLicence.view
import asp.lockmail.scenes.email.PastLicence.waitFor
import asp.lockmail.scenes.email.listemails.ListEmailsFragment
import asp.lockmail.scenes.email.showemail.ShowEmailFragment
import jakarta.mail.Flags
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pgpainless.PGPainless
import org.pgpainless.encryption_signing.EncryptionOptions
import org.pgpainless.encryption_signing.ProducerOptions
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.util.Properties

/**
 * A reply and a forward of a mail in the inbox go out through the compose screen and set their
 * flags on the original at the mail server, each quoting its text; a mail saved as a draft lands in
 * Drafts and opens there again on the compose screen with its body.
 */
@RunWith(PastLicence.Runner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ReplyForwardDraftTest {

    /** A PGP/MIME mail from Anna, encrypted to the account's key, in the account's inbox. */
    private fun deliverFromAnna() {
        // The public certificate comes from ME's secret key saved by enter, so this must run after
        // enter.
        val me = PGPainless.extractCertificate(PGPainless.readKeyRing().secretKeyRing(PastLicence.secretKeys.getValue(ME))!!)
        val out = ByteArrayOutputStream()
        // The mail is encrypted only, without a signature.
        PGPainless.encryptAndOrSign().onOutputStream(out).withOptions(ProducerOptions.encrypt(
            EncryptionOptions.encryptCommunications().addRecipient(me)).setAsciiArmor(true))
            .use { it.write("Content-Type: text/plain; charset=utf-8\r\n\r\nLunch on Friday?\r\n".toByteArray()) }
        val mime = "From: anna <$ANNA>\r\nTo: $ME\r\nSubject: Lunch\r\nMessage-ID: <lunch@localhost>\r\n" +
            "Date: Mon, 14 Dec 2026 10:00:00 +0000\r\nMIME-Version: 1.0\r\n" +
            "Content-Type: multipart/encrypted; protocol=\"application/pgp-encrypted\"; boundary=\"b\"\r\n\r\n" +
            "--b\r\nContent-Type: application/pgp-encrypted\r\n\r\nVersion: 1\r\n\r\n" +
            "--b\r\nContent-Type: application/octet-stream; name=\"encrypted.asc\"\r\n" +
            "Content-Disposition: inline; filename=\"encrypted.asc\"\r\n\r\n$out\r\n--b--\r\n"
        // Stored straight into ME's INBOX in GreenMail, without going through SMTP.
        inbox().store(MimeMessage(Session.getInstance(Properties()), mime.byteInputStream()))
    }

    /**
     * Looked up anew on every call, so its messages and flags show the server's current state.
     */
    private fun inbox() = PastLicence.imap.managers.imapHostManager.getFolder(PastLicence.imap.managers.userManager.getUser(ME), "INBOX")

    /**
     * Null unless the list screen is shown with its view.
     */
    private fun EmailActivity.rows() = (screen() as? ListEmailsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView_listEmails)

    /** Back in the inbox once the compose screen is gone. */
    private fun EmailActivity.backToList() {
        // After sending, the app may come back to the mail view, and a back press leads from there
        // to the list.
        waitFor { screen() !is CreateEmailFragment }
        if (screen() is ShowEmailFragment) onBackPressed()
        waitFor { screen() is ListEmailsFragment }
    }

    /** Opens the inbox mail and answers it with [action] on the compose screen. */
    private fun EmailActivity.answer(action: Int): CreateEmailFragment {
        backToList()
        // A bound view holder at position 0 is needed before it can be clicked.
        waitFor { rows()?.adapter?.itemCount == 1 && rows()!!.findViewHolderForAdapterPosition(0) != null }
        rows()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The menu action needs the mail loaded in the viewer first.
        waitFor { (screen() as? ShowEmailFragment)?.view?.findViewById<WebView>(R.id.webView_showEmail_content)
            ?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        screen()!!.onOptionsItemSelected(RoboMenuItem(action))
        waitFor { screen() is CreateEmailFragment }
        // the answered mail is loaded: its subject with the answer's prefix
        return (screen() as CreateEmailFragment).also { compose ->
            waitFor { compose.view<EditText>(R.id.editText_createEmail_subject).text.endsWith("Lunch") }
        }
    }

    @Test
    fun replyAndForwardFlagTheOriginalAndADraftOpensAgain() {
        val smtp = PastLicence.startSmtp()
        PastLicence.enter(RuntimeEnvironment.getApplication())
        deliverFromAnna()
        val activity = Robolectric.buildActivity(EmailActivity::class.java).setup().get()

        val reply = activity.answer(R.id.action_showEmail_reply)
        // A reply fills To with the sender, and the send waits until that chip is present.
        waitFor { reply.view<EmailCompletionView>(R.id.completionView_createEmail_to).emailAddresses.isNotEmpty() }
        reply.onOptionsItemSelected(RoboMenuItem(R.id.action_createEmail_send))
        // Both the delivery to ANNA and the ANSWERED flag on the original must hold.
        waitFor { PastLicence.messages(smtp, ANNA).isNotEmpty() && inbox().messages.single().flags.contains(Flags.Flag.ANSWERED) }
        // The subject gets the RE: prefix.
        assertEquals("RE: Lunch", PastLicence.messages(smtp, ANNA).single().subject)
        // The decrypted reply quotes the original text.
        assertTrue(PastLicence.decrypt(ANNA, PastLicence.messages(smtp, ANNA).single()).contains("Lunch on Friday?"))

        val forward = activity.answer(R.id.action_showEmail_forward)
        // A forward starts without recipients, so BOB is picked.
        forward.pick("bob")
        forward.onOptionsItemSelected(RoboMenuItem(R.id.action_createEmail_send))
        // The escaped dollar sign makes the keyword the literal string $Forwarded, checked as a
        // user flag.
        waitFor { PastLicence.messages(smtp, BOB).isNotEmpty() && inbox().messages.single().flags.contains("\$Forwarded") }
        // The ANSWERED flag from the reply stays beside $Forwarded.
        assertTrue(inbox().messages.single().flags.contains(Flags.Flag.ANSWERED))
        assertTrue(PastLicence.decrypt(BOB, PastLicence.messages(smtp, BOB).single()).contains("Lunch on Friday?"))

        // The list must show again before a new mail is composed.
        activity.backToList()
        val draft = activity.compose()
        draft.pick("anna")
        draft.view<EditText>(R.id.editText_createEmail_subject).setText("Plans")
        // The typed text goes in front of the signature the editor already holds.
        draft.view<CKEditorView>(R.id.ckEditorView_createEmail).apply { data = "Noon at the park" + data }
        // Home leaves the compose screen, and the dialog that follows is confirmed with its
        // positive button.
        draft.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the draft is in ME's Drafts at the IMAP server and the list screen is back.
        waitFor { PastLicence.messages(PastLicence.imap, ME, "Drafts").isNotEmpty() && activity.screen() is ListEmailsFragment }
        // Opens Drafts through the folder tree by its menu label.
        MailboxState.tap(activity.findViewById(R.id.treeContainer_email)!!, activity.getString(R.string.show_menu_drafts_item_text))
        waitFor { (activity.screen() as? ListEmailsFragment)?.folder?.path == "Drafts" && activity.rows()?.findViewHolderForAdapterPosition(0) != null }
        // A draft opens on the compose screen rather than in the viewer.
        activity.rows()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { (activity.screen() as? CreateEmailFragment)?.view?.findViewById<EditText>(R.id.editText_createEmail_subject)?.text?.toString() == "Plans" }
        val reopened = activity.screen() as CreateEmailFragment
        // To holds exactly ANNA's address.
        assertEquals(listOf(ANNA), reopened.view<EmailCompletionView>(R.id.completionView_createEmail_to).emailAddresses.map { it.mailbox })
        // The body comes back with the typed text.
        waitFor { reopened.view<CKEditorView>(R.id.ckEditorView_createEmail).data.contains("Noon at the park") }
    }
}
