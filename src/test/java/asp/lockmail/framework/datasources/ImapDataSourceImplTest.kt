/*
 * Runs the IMAP data source against a GreenMail IMAPS server on a free loopback port and checks
 * what it reports and fetches. The test delivers one PGP/MIME message to the mailbox, then saves
 * preferences and a profile for account 7. It refreshes a MailSessionProvider over them and builds
 * the data source on that provider. It then checks the INBOX counts, the encrypted part and raw
 * data of the message, and the HTML made from a plain-text body. Data-source calls go through
 * mail, which keeps the main looper turning while each call runs on another thread.
 */
package asp.lockmail.framework.datasources

import android.app.Application
import android.os.Looper
import app.config.AppInfo
import app.config.ResourceStrings
import app.config2.AppConfig
import app.keystore.MailSettingsProvider
import app.random.DefaultTemplateCallback
import asp.lockmail.core.common.models.Profile
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import devicekeystore.AndroidKeyStoreProvider
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.net.InetAddress
import java.util.concurrent.CompletableFuture

/**
 * The IMAP data source, built as the program builds it, against GreenMail on a loopback port that
 * the settings name: it lists the folders with their status and fetches the encrypted part of a
 * PGP/MIME message. GreenMail's test TLS server enables cipher suites that Conscrypt refuses, so
 * the JDK's TLS serves both ends here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ImapDataSourceImplTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val host = InetAddress.getLoopbackAddress().hostName
    /**
     * Port 0 with dynamicPort lets GreenMail pick a free port when it starts, so the port can only
     * be read after start; the 60 s timeout allows for a slow first TLS setup.
     */
    private val greenMail = GreenMail(
        ServerSetup(0, host, ServerSetup.PROTOCOL_IMAPS).dynamicPort().apply { serverStartupTimeout = 60_000 }
    )

    @Before
    fun start() {
        greenMail.start()
        // Koin is started for each test and stopped in stop, because a second startKoin without
        // stopKoin throws.
        startKoin { modules(module { single<MailSettingsProvider> { ResourceStrings(context) } }) }
        // Installed before any encrypted preferences or keys are opened later in the test.
        AndroidKeyStoreProvider.install()
    }

    @After
    fun stop() {
        // Koin is stopped first and the mail server last, the reverse of the start order.
        stopKoin()
        greenMail.stop()
    }

    /** Runs a data-source call off the main thread while the main looper runs what it posts. */
    private fun <T> mail(call: suspend () -> T): T {
        // The call runs on a pool thread inside runBlocking on the IO dispatcher, while the test
        // thread keeps the main looper.
        val result = CompletableFuture.supplyAsync { runBlocking(Dispatchers.IO) { call() } }
        while (!result.isDone) {
            // Under Robolectric, work posted to the main looper runs only when the looper is
            // idled, so waiting on result.get() alone would hang a call that waits on such work.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Any failure of the call is rethrown here, wrapped in an ExecutionException.
        return result.get()
    }

    @Test
    fun listsTheFoldersAndFetchesTheEncryptedPartOfAMessage() {
        // The login is the address, and the password is the same string saved as the profile's
        // second field below.
        val user = greenMail.setUser("anna@lockmail.test", "anna@lockmail.test", "mailbox secret")
        // Lines end in CRLF; the CRLF before the closing boundary belongs to the boundary, which
        // is why the fetched part is compared with armored.trimEnd().
        val armored = "-----BEGIN PGP MESSAGE-----\r\n\r\nhQEMA1234\r\n-----END PGP MESSAGE-----\r\n"
        // The message has two parts, the version part and the octet-stream part carrying the
        // armored text; the Session only serves to parse the raw bytes.
        user.deliver(MimeMessage(Session.getInstance(java.util.Properties()), (
            "From: Bob <bob@lockmail.test>\r\nTo: anna@lockmail.test\r\nSubject: hello\r\n" +
            "Message-ID: <m1@lockmail.test>\r\nMIME-Version: 1.0\r\n" +
            "Content-Type: multipart/encrypted; protocol=\"application/pgp-encrypted\"; boundary=\"b\"\r\n\r\n" +
            "--b\r\nContent-Type: application/pgp-encrypted\r\n\r\nVersion: 1\r\n\r\n" +
            "--b\r\nContent-Type: application/octet-stream; name=\"encrypted.asc\"\r\n" +
            "Content-Disposition: inline; filename=\"encrypted.asc\"\r\n\r\n" + armored + "--b--\r\n"
            ).byteInputStream()))

        val preferences = LockmailPreferences.getOrCreate(context, "imap_test").apply {
            accountId = 7
            imapHostname = "mail.lockmail.test"
            // Only the port comes from the running server; it is known only after greenMail.start
            // in start.
            imapPort = greenMail.imaps.port
            imapUsername = "anna@lockmail.test"
        }
        // The profile for id 7, the same id as accountId, is saved before the provider is built
        // and refreshed.
        val databaseManager = DatabaseManager(context, AppInfo(context))
        runBlocking(Dispatchers.IO) {
            databaseManager.createProfileRepository()
                .saveProfileWithKeys(Profile(7, "mailbox secret", "master key", null), emptyList())
        }
        val provider = MailSessionProvider(preferences, emptyList(), databaseManager)
        runBlocking(Dispatchers.IO) { provider.refresh() }
        val dataSource = ImapDataSourceImpl(provider = provider, htmlRenderer = DefaultTemplateCallback(), AppConfig())

        // single fails the test if there is no INBOX or more than one.
        val folders = mail { dataSource.listAllFolders() }
        val inbox = folders.single { it.path == "INBOX" }
        // A null status makes this compare 1L with null and fail.
        assertEquals(1L, inbox.status?.messageCount)
        // The delivered message has not been read, so it counts as unseen; the fetch below comes
        // after this check.
        assertEquals(1L, inbox.status?.unseenCount)

        val fetched = mail { dataSource.fetchEmailData(inbox, 1L) }
        assertEquals(armored.trimEnd(), String(fetched.encryptedContent))
        // data holds the raw message, headers included.
        assertTrue(String(fetched.data).contains("Subject: hello"))
        // a plain-text body is shown as text: its markup characters are escaped
        val header = "From: bob@lockmail.test\r\nTo: anna@lockmail.test\r\nDate: Fri, 18 Dec 2026 05:00:00 +0000\r\nMessage-ID: <m2@lockmail.test>\r\n\r\n".toByteArray()
        val plain = "Content-Type: text/plain\r\n\r\nif a<b & c>d\r\nthen <i>yes</i>\r\n".toByteArray()
        // Each CRLF becomes <br/>, the last one too: "if a<b & c>d" with its line end gives "if
        // a&lt;b &amp; c&gt;d<br/>".
        assertEquals("if a&lt;b &amp; c&gt;d<br/>then &lt;i&gt;yes&lt;/i&gt;<br/>", mail { dataSource.createEmail(2L, header, plain) }.content)
    }
}
