/*
 * Builds the IMAP and SMTP sessions from stored connection preferences and the profile's mailbox
 * password. It can also turn on certificate checks, a client certificate and host pinning. At
 * construction it registers a network-state listener, and that listener calls refresh whenever its
 * conditions hold. initSessions only assigns blank sessions, so both lateinit fields are set
 * before anything reads them. refresh replaces both sessions at once and only then configures
 * them, so a failure partway leaves sessions that are unconfigured or only half set up.
 */
package asp.lockmail.framework.utils

import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import app.quavalix.CertificatePinner
import app.quavalix.CertificateSource
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPSession
import com.libmailcore.SMTPSession
import app.gateway.LocalProfileGateway
import kotlinx.coroutines.runBlocking
import app.util2.extractDomain
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MailSessionProvider(
    private val preferences: LockmailPreferences,
    private val dataProviders: List<CertificateSource>,
    private val databaseManager: DatabaseManager
) {
    /**
     * Reading either field before initSessions or refresh has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var smtpSession: SMTPSession
    lateinit var imapSession: IMAPSession

    init {
        with(StateMachines) {
            network.listeners.add { _, _ ->
                // Rebuild the sessions only while in the foreground, authenticated and online.
                if(!background.isInBackground() && authentication.isAuthenticated && network.hasNetwork) {
                    refresh()
                }
            }
        }

    }

    /**
     * The continuation is resumed synchronously, so this never actually suspends and always
     * returns true.
     */
    suspend fun initSessions():Boolean = suspendCoroutine { continuation ->
        imapSession = IMAPSession()
        smtpSession = SMTPSession()
        continuation.resume(true)
    }

    class MailboxPasswordInvalidException : Exception()
    fun getProfileRepository(): LocalProfileGateway = databaseManager.createProfileRepository()

    fun refresh() {
        imapSession = IMAPSession()
        smtpSession = SMTPSession()

        /**
         * runBlocking blocks the calling thread until the profile lookup finishes, and a missing
         * profile yields a null password.
         */
        val mailboxPassword = runBlocking { getProfileRepository().getProfile(preferences.accountId)?.mailboxPassword }
        /**
         * By this point both sessions have already been replaced with unconfigured ones, so a
         * throw leaves them blank.
         */
        if(mailboxPassword.isNullOrEmpty()) { throw MailboxPasswordInvalidException() }

        imapSession.apply {
            hostname = preferences.imapHostname
            port = preferences.imapPort
            username = preferences.imapUsername
            password = mailboxPassword
            // 4 = TLS
            connectionType = 4
        }

        /**
         * Only CertificatePinner sources count, and the first one whose hostname domain equals the
         * IMAP hostname's domain wins.
         */
        val matchingProvider = dataProviders.firstOrNull {
            (it as? CertificatePinner)?.hostname?.extractDomain() == preferences.imapHostname.extractDomain()
        }

        /**
         * An empty pin list makes get(0) throw. A missing provider or pin returns early, which
         * leaves the SMTP session unconfigured.
         */
        val rootCA = matchingProvider?.getPins()?.get(0) ?: run {
            AppLogger.getInstance().logError("Root CA is not set.")
            return
        }

        // username with a domain part: check and pin the server certificate
        if(preferences.imapUsername.split("@").size > 1) {
            imapSession.isCheckCertificateEnabled = true
            imapSession.setClientCertificate(
                matchingProvider?.getClientCertificate()?.getCertificate(),
                matchingProvider?.getClientCertificate()?.getPassword()?.let { String(it) }
            )
            imapSession.addPinningForHost(preferences.imapHostname, rootCA)
        }

        smtpSession.apply {
            hostname = preferences.smtpHostname
            // The rewrite is stored back into preferences, so 993 becomes 465 from then on and
            // selects type 4, while 587 selects type 2.
            if(preferences.smtpPort == 993) { preferences.smtpPort = 465 }
            port = preferences.smtpPort
            username = preferences.smtpUsername
            password = mailboxPassword
            // 4 = TLS, 2 = STARTTLS
            if(preferences.smtpPort == 465) { connectionType = 4 }
            else { connectionType = 2 }
        }

        // username with a domain part: check and pin the server certificate
        if(preferences.smtpUsername.split("@").size > 1) {
            smtpSession.isCheckCertificateEnabled = true
            smtpSession.setClientCertificate(
                matchingProvider?.getClientCertificate()?.getCertificate(),
                matchingProvider?.getClientCertificate()?.getPassword()?.let { String(it) }
            )

            // This pins the SMTP host with the root pin taken from the provider matched to the
            // IMAP hostname.
            smtpSession.addPinningForHost(preferences.smtpHostname, rootCA)
        }
    }
}
