/*
 * Drives one full send through the compose screen and checks the result on the GreenMail servers.
 * The SMTPS server starts before enter, because the settings enter writes name its port. The
 * activity opens after enter, once the session is unlocked. Recipients come from a contact, a
 * group and an unlicensed address. After the alert is confirmed, ANNA and BOB each get one
 * encrypted mail, decrypted with their own key, and ME's Sent folder holds a read copy.
 */
package asp.lockmail.scenes.email.createemail

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import asp.lockmail.R
import asp.lockmail.customs.AttachmentGroup
import asp.lockmail.customs.EmailCompletionView
import asp.lockmail.customs.ckeditor.CKEditorView
import asp.lockmail.scenes.email.EmailActivity
import asp.lockmail.scenes.email.PastLicence
import asp.lockmail.scenes.email.PastLicence.ANNA
import asp.lockmail.scenes.email.PastLicence.BOB
import asp.lockmail.scenes.email.PastLicence.ME
import asp.lockmail.scenes.email.PastLicence.compose
import asp.lockmail.scenes.email.PastLicence.pick
import asp.lockmail.scenes.email.PastLicence.view
import asp.lockmail.scenes.email.PastLicence.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Writing a mail on the compose screen that EmailActivity's compose button opens: a recipient
 * from the address book, one through a group, a picked file and the signature; it reaches each
 * recipient PGP/MIME-encrypted to their key, with a copy in Sent; a recipient without a licence is
 * named in the alert and left out.
 */
@RunWith(PastLicence.Runner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CreateEmailSendTest {

    @Test
    fun sendsEncryptedToEachRecipientWithACopyInSent() {
        val smtp = PastLicence.startSmtp()
        val context = RuntimeEnvironment.getApplication()
        PastLicence.enter(context)
        val activity = Robolectric.buildActivity(EmailActivity::class.java).setup().get()
        val compose = activity.compose()
        val editor = compose.view<CKEditorView>(R.id.ckEditorView_createEmail)
        // At this point the editor holds only the signature, and the body is later put in front of
        // it.
        val signature = editor.data

        compose.pick("anna")
        // Team is ME's list at the account server, and it adds BOB.
        compose.pick("Team")
        compose.pick(ME)   // known to the account server, but without a licence: not addressable
        // The file is in the cache directory and is shared under the fileprovider authority, the
        // way a picked file arrives.
        val file = File(context.cacheDir, "notes.txt").apply { writeText("attached notes") }
        compose.onUriPicked(FileProvider.getUriForFile(context, "asp.lockmail.fileprovider", file))
        // Waits until the attachment group lists the file.
        waitFor { compose.view<AttachmentGroup>(R.id.createEmail_attachmentGroup).attachments.orEmpty().isNotEmpty() }
        compose.view<EditText>(R.id.editText_createEmail_subject).setText("Plans")
        editor.data = "See you on Monday" + signature
        // Sends from the menu; because ME has no licence, an alert comes first.
        compose.onOptionsItemSelected(RoboMenuItem(R.id.action_createEmail_send))
        // the alert names the receiver that can't get the mail; Yes sends to the others
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        // ME was picked last, so the last chip's display name is the one the alert must name.
        val invalid = compose.view<EmailCompletionView>(R.id.completionView_createEmail_to).emailAddresses.last().displayName!!
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The word boundaries make the test fail if the name appears only inside a longer word.
        assertTrue(message, Regex("\\b$invalid\\b").containsMatchIn(message))
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Two mails, one for ANNA and one for BOB, since ME was left out.
        waitFor { smtp.receivedMessages.size >= 2 }
        for (user in listOf(ANNA, BOB)) {
            // single fails if a user got more than one copy.
            val mail = PastLicence.messages(smtp, user).single()
            assertEquals("Plans", mail.subject)
            assertTrue(mail.contentType, mail.contentType.startsWith("multipart/encrypted"))
            val clear = PastLicence.decrypt(user, mail)
            // The first 10 characters of the signature show that it was sent along.
            assertTrue(clear, clear.contains("See you on Monday") && clear.contains(signature.take(10)))
            assertTrue(clear, clear.contains("filename=notes.txt") && clear.contains("attached notes"))
        }
        // The Sent copy arrives on its own path after sending, so it is waited for separately.
        waitFor { PastLicence.messages(PastLicence.imap, ME, "Sent").isNotEmpty() }
        val sent = PastLicence.messages(PastLicence.imap, ME, "Sent").single()
        // The copy decrypts with ME's key, so the sender is among the recipients it is encrypted
        // to.
        assertTrue(PastLicence.decrypt(ME, sent).contains("See you on Monday"))
        // filed as a sent mail that is read, not as a draft
        val flags = PastLicence.imap.managers.imapHostManager.getFolder(PastLicence.imap.managers.userManager.getUser(ME), "Sent").messages.single().flags
        // The flag set is printed in the failure message.
        assertTrue(flags.toString(), flags.contains(jakarta.mail.Flags.Flag.SEEN) && !flags.contains(jakarta.mail.Flags.Flag.DRAFT))
    }
}
