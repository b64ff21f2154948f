/*
 * Builds a signed and encrypted PGP/MIME mail and passes it to MailboxState.deliver. The test then
 * checks, in the activity MailboxState opens, that the list shows the mail, that the viewer shows
 * the decrypted body with the checked-signature icon, and that the attachment opens through a view
 * intent. The key bytes from MailboxState.unlock are the recipient key the mail is encrypted to.
 */
package asp.lockmail.scenes.email

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import asp.lockmail.scenes.email.MailboxState.screen
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import asp.lockmail.scenes.email.MailboxState.SENDER
import asp.lockmail.scenes.email.MailboxState.idle
import asp.lockmail.scenes.email.showemail.ShowEmailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pgpainless.PGPainless
import org.pgpainless.algorithm.DocumentSignatureType
import org.pgpainless.encryption_signing.EncryptionOptions
import org.pgpainless.encryption_signing.ProducerOptions
import org.pgpainless.encryption_signing.SigningOptions
import org.pgpainless.key.protection.SecretKeyRingProtector
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.util.Base64

/**
 * Reading a mail from EntryActivity past the licence check: a PGP/MIME mail encrypted to the
 * account's key and signed by a sender whose key the account server certified opens with its
 * decrypted body and the signer checked, and its attachment opens with its content.
 */
@RunWith(MailboxState.Runner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ReadMailTest {

    /**
     * Registers a freshly generated sender key at the account server. It then returns a whole MIME
     * mail whose encrypted part carries a text body and a text attachment.
     */
    private fun encrypted(recipient: ByteArray): String {
        // The generated EC key ring has no passphrase, which is why the signing below uses
        // unprotectedKeys.
        val bob = PGPainless.generateKeyRing().simpleEcKeyRing(SENDER)
        val bobCertificate = PGPainless.asciiArmor(PGPainless.extractCertificate(bob)).toByteArray()
        // The armored certificate is Base64-encoded, certified by the account server and stored as
        // SENDER's certificate, so the signature can be checked against a certified key.
        MailboxState.server.accounts.getValue(SENDER).certificate = MailboxState.server.certify(Base64.getEncoder().encodeToString(bobCertificate))
        // The inner MIME uses the boundary "in" and holds a plain text body and plan.txt
        // containing "step one".
        val content = "Content-Type: multipart/mixed; boundary=\"in\"\r\n\r\n" +
            "--in\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nThe plan is ready.\r\n" +
            "--in\r\nContent-Type: text/plain; name=\"plan.txt\"\r\nContent-Disposition: attachment; filename=\"plan.txt\"\r\n\r\n" +
            "step one\r\n--in--\r\n"
        val out = ByteArrayOutputStream()
        // Encrypts to the recipient's public key and signs inline as a canonical text document,
        // with ASCII armour. A null key ring makes !! throw.
        PGPainless.encryptAndOrSign().onOutputStream(out).withOptions(ProducerOptions.signAndEncrypt(
            EncryptionOptions.encryptCommunications().addRecipient(PGPainless.readKeyRing().publicKeyRing(recipient)!!),
            SigningOptions().addInlineSignature(SecretKeyRingProtector.unprotectedKeys(), bob, DocumentSignatureType.CANONICAL_TEXT_DOCUMENT)
        ).setAsciiArmor(true)).use { it.write(content.toByteArray()) }
        // The outer PGP/MIME wrapper: a version part, then the armored data as encrypted.asc.
        return "From: Bob <$SENDER>\r\nTo: ${MailboxState.ACCOUNT_EMAIL}\r\nSubject: plan\r\nMessage-ID: <e1@localhost>\r\n" +
            "Date: Mon, 14 Dec 2026 10:00:00 +0000\r\nMIME-Version: 1.0\r\n" +
            "Content-Type: multipart/encrypted; protocol=\"application/pgp-encrypted\"; boundary=\"b\"\r\n\r\n" +
            "--b\r\nContent-Type: application/pgp-encrypted\r\n\r\nVersion: 1\r\n\r\n" +
            "--b\r\nContent-Type: application/octet-stream; name=\"encrypted.asc\"\r\n" +
            "Content-Disposition: inline; filename=\"encrypted.asc\"\r\n\r\n" + String(out.toByteArray()) + "\r\n--b--\r\n"
    }

    @Test
    fun encryptedSignedMailOpensWithItsAttachment() {
        // The key bytes that unlock returns are read as the recipient's public key ring in
        // encrypted.
        val key = MailboxState.unlock()
        MailboxState.deliver(encrypted(key))
        val activity = MailboxState.openEmailActivity()
        // Kept as a lambda, so each check looks the view up on whatever screen is current.
        val rows = { activity.screen().view?.findViewById<RecyclerView>(R.id.recyclerView_listEmails) }
        // Exactly one row: the delivered mail.
        idle { rows()?.adapter?.itemCount == 1 }
        rows()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = { (activity.screen() as? ShowEmailFragment)?.view?.findViewById<WebView>(R.id.webView_showEmail_content) }
        // The web view has loaded its content once lastLoadDataWithBaseURL is non-null.
        idle { web()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        assertTrue(shadowOf(web()).lastLoadDataWithBaseURL.data.contains("The plan is ready."))
        val cert = activity.screen().requireView().findViewById<ImageView>(R.id.imageView_showEmail_cert)!!
        // The icon shows that the signature was checked against the certified key.
        assertEquals(R.drawable.ic_email_cert_ok, shadowOf(cert.drawable).createdFromResId)

        // Taps the attachment by its file name. The dialog that follows is confirmed with its
        // positive button only if it is an AlertDialog.
        MailboxState.tap(activity.screen().requireView(), "plan.txt")
        idle { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        idle { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent peeked above; a null fails with the given
        // message.
        val opened = checkNotNull(shadowOf(activity).nextStartedActivity) { "the attachment did not open" }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // the decrypted copy that the file provider's uri names (reading through the provider needs JVM internals)
        assertEquals("content://asp.lockmail.fileprovider/" to "plan.txt", opened.data.toString().substringBefore("fileprovider/") + "fileprovider/" to opened.data!!.lastPathSegment)
        // The attachment's decrypted text lies in the cache directory under its own name.
        assertEquals("step one", java.io.File(activity.cacheDir, "plan.txt").readText().trim())
    }
}
