/*
 * Sets up, for Robolectric tests, a running account server and GreenMail mail servers, and drives
 * the app into an unlocked, logged-in state with helpers that tests use against its screens and
 * mailboxes. Runner calls startServers inside the sandbox before each test. A test then calls
 * startSmtp if it sends mail, and enter with the application context, which creates keys,
 * accounts, preferences, the database and the login. The servers, the generated secret keys and
 * the mailbox users live in this object's static state and are shared by every helper. mail and
 * waitFor keep the main looper running while app work completes on other threads, and the screen
 * helpers build on waitFor.
 */
package asp.lockmail.scenes.email

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.compose.RecipientAdapter
import asp.lockmail.R
import asp.lockmail.customs.EmailCompletionView
import asp.lockmail.customs.ckeditor.CKEditorView
import asp.lockmail.scenes.email.createemail.CreateEmailFragment
import asp.lockmail.scenes.email.listemails.ListEmailsFragment
import app.config2.AppConfig
import app.crypto.PasscodeManager
import app.encoding.encodeBase64
import app.keystore.AddressBookApi
import app.keystore.PgpCrypto
import app.sync.EmailsWorker
import app.sync.SenderWorker
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.AddressBookItemFlag
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.Parameter
import asp.lockmail.core.common.enums.RemoteParameter
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.runners.model.FrameworkMethod
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import org.pgpainless.PGPainless
import org.pgpainless.decryption_verification.ConsumerOptions
import org.pgpainless.key.protection.SecretKeyRingProtector
import org.pgpainless.util.Passphrase
import standin.AccountServerStandIn
import java.io.File
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.Date
import java.util.concurrent.CompletableFuture

/**
 * The state past the licence check (PROJECT.md "State of the jobs") for writing mail: the account
 * server stand-in, GreenMail with IMAPS and SMTPS (on 465, which the app's settings take for TLS)
 * serving the stand-in's certificate (mail.lockmail.test), an unlocked session (one-time code key, open
 * database), the profile with its key pair, contacts with the licence flag, their keys at the
 * stand-in and a group there. GreenMail lists no special-use folders: Drafts and Sent are marked
 * as the server would mark them.
 */
object PastLicence {
    /**
     * The three accounts every helper works with. ME is the signed-in user, and ANNA and BOB are
     * the contacts that get licensed address-book entries in enter.
     */
    const val ME = "me@lockmail.test"; const val ANNA = "anna@lockmail.test"; const val BOB = "bob@lockmail.test"
    /**
     * DEVICE is registered for every account at the account server and stored as the app's device
     * id. PASSWORD is both the mail servers' login password and the password saved in the profile.
     */
    const val DEVICE = "device-1"; const val PASSWORD = "mailbox secret"
    /**
     * Set by startServers; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var server: AccountServerStandIn
    /**
     * The IMAPS server with ME's mailbox, set by startServers; tests read its INBOX, Sent and
     * Drafts folders directly.
     */
    lateinit var imap: GreenMail
    /**
     * Null until startSmtp runs, which is why the shutdown hook stops it only when present.
     */
    var smtp: GreenMail? = null
    /**
     * Each user's secret key ring bytes, filled by enter and read by decrypt and by tests that
     * encrypt to ME; getValue throws if enter has not run.
     */
    val secretKeys = mutableMapOf<String, ByteArray>()

    /** Runs the servers before the application starts (in the sandbox, from [Runner]). */
    @JvmStatic
    fun startServers() {
        server = AccountServerStandIn()
        // Points the DoH URL property and the AppConfig URL key at the account server's local
        // port.
        System.setProperty("doh_url", server.dohUrl)
        System.setProperty(AppConfig().absUrlKey(), "https://localhost:${server.port}/")
        // These keystore properties must be set before GreenMail is built below, so that its IMAPS
        // service presents the certificate in the account server's keystore.
        System.setProperty("greenmail.tls.keystore.file", server.serverKeyStoreFile().path)
        System.setProperty("greenmail.tls.keystore.password", "standin")
        // Port 0 with dynamicPort lets the system choose a free port; enter reads it back through
        // imap.imaps.port.
        imap = GreenMail(ServerSetup(0, "localhost", ServerSetup.PROTOCOL_IMAPS).dynamicPort()).apply { start() }
        // Stops every server when the JVM exits; smtp is stopped only if startSmtp ran.
        Runtime.getRuntime().addShutdownHook(Thread { server.close(); imap.stop(); smtp?.stop() })
        AndroidKeyStoreProvider.install()
    }

    /** GreenMail's SMTPS on the port the app sends to, with the three mailboxes. */
    fun startSmtp(): GreenMail = GreenMail(ServerSetup(465, "localhost", ServerSetup.PROTOCOL_SMTPS)).apply {
        // Each user logs in with their address as login name and PASSWORD. The fixed port 465 is
        // the smtpPort that enter writes, so only one such server can be bound at a time.
        start(); listOf(ME, ANNA, BOB).forEach { setUser(it, it, PASSWORD) }
    }.also { smtp = it }

    /**
     * Calls startServers through the sandbox's class loader, so the static fields it sets belong
     * to the PastLicence class that test code inside the sandbox sees. A direct call would fill a
     * different copy of the class. It runs before super.beforeTest, which sets up the application.
     */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            sandbox.robolectricClassLoader.loadClass(PastLicence::class.java.name).getMethod("startServers").invoke(null)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    /**
     * Looks up a Koin binding by the reified class: koin<PgpCrypto>() asks for
     * PgpCrypto::class.java.
     */
    inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    /** The key passphrase that PgpCrypto derives from the user name. */
    private fun passphrase(user: String) = MessageDigest.getInstance("SHA-256").digest(user.toByteArray()).encodeBase64()

    /**
     * Builds the state in a fixed order: key pairs and server accounts, IMAP mailboxes,
     * preferences, the unlock key, the database, the app's foreground start, unlock and login, and
     * finally folder loading and flagging. It needs startServers to have run first.
     */
    fun enter(context: Context) {
        val pgp = koin<PgpCrypto>()
        // One key pair per user, each protected by the passphrase derived from that user's
        // address; decrypt later unlocks the secret key with the same passphrase.
        val pairs = listOf(ME, ANNA, BOB).associateWith { pgp.generateKeyPair(it, it, passphrase(it)) }
        // Only the secret halves are kept, for decrypt.
        pairs.forEach { (user, pair) -> secretKeys[user] = pair.private }
        // Account ids follow the list index: ME gets 1000, ANNA 1001 and BOB 1002. ME's 1000
        // matches the accountId and the profile id stored below.
        listOf(ME, ANNA, BOB).forEachIndexed { i, user ->
            server.accounts[user] = AccountServerStandIn.Account(1000L + i, user).apply {
                devices += DEVICE; certificate = pairs.getValue(user).public.encodeBase64() }
        }
        // ME's list with id 1, named Team, holds only BOB, so picking Team on the compose screen
        // adds BOB.
        server.accounts.getValue(ME).lists[1] = "Team" to listOf(BOB)
        // Only ME gets an IMAP mailbox, with Drafts and Sent created beside INBOX.
        imap.setUser(ME, ME, PASSWORD)
        listOf("Drafts", "Sent").forEach { imap.managers.imapHostManager.createMailbox(imap.managers.userManager.getUser(ME), it) }
        val prefs = koin<LockmailPreferences>().apply {
            // The preferences point the app at the account server and at both mail servers.
            // smtpPort is the fixed 465 that startSmtp binds, and imapPort is the dynamic IMAPS
            // port.
            accountId = 1000; deviceId = DEVICE; clientAPIHostname = AccountServerStandIn.HOST; clientAPIPort = server.port
            imapHostname = "mail.lockmail.test"; imapPort = imap.imaps.port; imapUsername = ME
            smtpHostname = "mail.lockmail.test"; smtpPort = 465; smtpUsername = ME
            isActive = true; lastAddressBookSyncDate = Date(System.currentTimeMillis() + 1)
            // the configuration an authenticated session brings
            parameters = listOf(Parameter(RemoteParameter.AllowedFileTypes.name, "txt:text/plain;pdf:application/pdf"))
        }
        // the unlocked session's one-time code key under the passcode
        val pin = SecureString("135790".toByteArray(), 6)
        // The salt bytes run 0, 1, … 31 and are stored Base64-encoded with otpVersion 1.
        val salt = ByteArray(32) { it.toByte() }
        prefs.otpSalt = salt.encodeBase64(); prefs.otpVersion = 1
        val otp = koin<PasscodeManager>()
        // The key derived from a 32-byte secret, the pin and the salt is written to otp_key.bin. A
        // null from deriveKey makes !! throw here.
        File(context.filesDir, "otp_key.bin").writeBytes(otp.deriveKey(SecureString(ByteArray(32) { 7 }, 32), pin, SecureString(salt, 32))!!.bytes)
        // Registers the same 32-byte secret with counter 0 for DEVICE, so the app's file and the
        // account server hold the same HOTP secret.
        server.accounts.getValue(ME).hotp[DEVICE] = AccountServerStandIn.Hotp(ByteArray(32) { 7 }, 0)   // as the stand-in issued it
        otp.encrypt(pin)
        val db = koin<DatabaseManager>()
        val me = pairs.getValue(ME)
        // Both flag bits are ORed into one raw value, marking a contact as visible and licensed.
        val licensed = AddressBookItemFlag(AddressBookItemFlag.addressBookItemFlagVisible.rawValue or AddressBookItemFlag.addressBookItemFlagHasLicense.rawValue)
        // The database calls run through mail, off the main thread, while the main looper keeps
        // running.
        mail {
            db.openDB("db secret".toCharArray(), null)
            db.createProfileRepository().saveProfileWithKeys(Profile(1000, PASSWORD, "master key", null),
                listOf(Keys(null, me.keyId.toString(), me.private.encodeBase64(), me.public.encodeBase64(), 1000, null)))
            // Only ANNA and BOB become licensed contacts, and ME gets no entry here. The name is
            // the part before the at sign, so ANNA appears as anna.
            db.createContactRepository(koin<AddressBookApi>()).insertAddresses(listOf(ANNA, BOB).map {
                EmailAddress(it.substringBefore("@"), it, it.substringBefore("@"), "", state = licensed) })
        }
        // the app in the foreground (its network monitor starts then), as after the unlock
        Robolectric.buildActivity(Activity::class.java).setup()
        // The events below are sent only once the network state machine reports a network.
        waitFor { StateMachines.network.hasNetwork }
        // The events follow the unlock: the pin entry first, then authentication with the same
        // pin, then the start of login.
        StateMachines.authentication.plus(Authentication.SM.Event.EnterPin(AuthenticationReason.NotAuthenticated))
        StateMachines.authentication.plus(Authentication.SM.Event.Authenticate(AuthenticationReason.NotAuthenticated, true, pin, 0, null))
        StateMachines.login.plus(Login.SM.Event.StartLogin)
        mail {
            // After login has started, the steps run in order: refresh the mail session, load the
            // folder list from IMAP, sync sending, flag the folders, and fetch them with those
            // flags in place.
            koin<MailSessionProvider>().refresh()
            koin<EmailsWorker>().loadFolders()
            koin<SenderWorker>().sync(null)
            val folders = db.createFolderRepository()
            folders.getFolders().forEach {
                // Maps each folder path to the flag a server with special-use folders would
                // report, and skips any other path. For example, INBOX gets folderFlagInbox ORed
                // into its existing flags, and the folder is saved.
                val flag = mapOf("INBOX" to FolderFlag.folderFlagInbox, "Drafts" to FolderFlag.folderFlagDrafts, "Sent" to FolderFlag.folderFlagSentMail)[it.path] ?: return@forEach
                it.flags = FolderFlag(it.flags.rawValue or flag.rawValue); folders.updateFolder(it)
            }
            // The folders are fetched after their flags are saved, so the app sees Drafts and Sent
            // in their roles.
            koin<EmailsWorker>().fetchFolders()
        }
        // Login completes last, once the folders are loaded.
        StateMachines.login.plus(Login.SM.Event.CompleteLogin(true))
    }

    /** Runs an app call off the main thread while the main looper runs what it posts. */
    fun <T> mail(call: suspend () -> T): T {
        // The call runs on a common-pool thread inside runBlocking on the IO dispatcher. Meanwhile
        // the test thread idles the main looper every 5 ms until the call finishes, so work the
        // call posts to the main thread can run. result.get rethrows a failure as
        // ExecutionException.
        val result = CompletableFuture.supplyAsync { runBlocking(Dispatchers.IO) { call() } }
        while (!result.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return result.get()
    }

    /** Lets the main looper and the app's background work run until [done] holds. */
    fun waitFor(seconds: Int = 30, done: () -> Boolean) {
        // The deadline is in milliseconds: the default 30 seconds gives now plus 30000.
        val end = System.currentTimeMillis() + seconds * 1000L
        // A condition that already holds returns at once, without idling the looper.
        while (!done()) {
            // Throws IllegalStateException with the message "timed out" once the deadline has
            // passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Every 20 ms the queued main-thread tasks run, then other threads get time.
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    /**
     * The current fragment inside the email navigation host, or null; the cast throws if the host
     * is missing.
     */
    fun EmailActivity.screen(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.navHostFragment_email) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Throws if the fragment has no view or the id is absent, instead of returning null.
     */
    fun <T : View> Fragment.view(id: Int): T = requireView().findViewById<T>(id)!!

    /** Types into the To field and takes the first suggestion (a single match is taken by the screen itself). */
    fun CreateEmailFragment.pick(search: String) {
        // The chip count before typing tells when this pick has added a recipient.
        val to = view<EmailCompletionView>(R.id.completionView_createEmail_to)
        val before = to.emailAddresses.size
        val adapter = view<RecyclerView>(R.id.recyclerView_createEmail_toSuggestions).adapter as RecipientAdapter
        to.findViewById<EditText>(R.id.editText_emailCompletionView)!!.setText(search)
        // Waits until either suggestions appear or the screen has taken a single match itself and
        // added a chip.
        waitFor { adapter.recipients.isNotEmpty() || to.emailAddresses.size > before }
        // With no suggestions left, nothing is selected and the chip count has already grown.
        adapter.recipients.firstOrNull()?.let { adapter.listener!!.onRecipientSelected(it) }
        // Returns only after a new recipient chip exists.
        waitFor { to.emailAddresses.size > before }
    }

    /** Opens the compose screen with the list's compose button, once it shows the new mail (with the signature). */
    fun EmailActivity.compose(): CreateEmailFragment {
        // The compose button is clicked only once the list screen shows it.
        waitFor { screen() is ListEmailsFragment && findViewById<View>(R.id.fab_listEmails) != null }
        findViewById<View>(R.id.fab_listEmails)!!.performClick()
        waitFor { screen() is CreateEmailFragment }
        // The editor's data is non-empty once the new mail's body with the signature has loaded,
        // so tests can read the signature from it.
        return (screen() as CreateEmailFragment).also { compose ->
            waitFor { compose.view<CKEditorView>(R.id.ckEditorView_createEmail).data.isNotEmpty() }
        }
    }

    /** The messages in a folder of [user]'s mailbox on [server]. */
    fun messages(server: GreenMail, user: String, folder: String = "INBOX"): List<jakarta.mail.internet.MimeMessage> =
        server.managers.imapHostManager.getFolder(server.managers.userManager.getUser(user), folder).messages.map { it.mimeMessage }

    /** The clear text of a PGP/MIME mail for [user]'s secret key. */
    fun decrypt(user: String, mail: jakarta.mail.internet.MimeMessage): String {
        // Writes the whole MIME message, headers included, to a string, and cuts the ASCII-armored
        // block out of it.
        val raw = java.io.ByteArrayOutputStream().also { mail.writeTo(it) }.toString()
        // The end index adds 25, the length of the END marker, so the marker itself is kept in the
        // block.
        val armored = raw.substring(raw.indexOf("-----BEGIN PGP MESSAGE-----"), raw.indexOf("-----END PGP MESSAGE-----") + 25)
        // The secret key saved by enter, unlocked with the same passphrase it was generated with.
        val key = PGPainless.readKeyRing().secretKeyRing(secretKeys.getValue(user))!!
        val options = ConsumerOptions.get().addDecryptionKey(key, SecretKeyRingProtector.unlockAnyKeyWith(Passphrase.fromPassword(passphrase(user))))
        // Decrypts the block and returns the clear MIME content as UTF-8 text, which tests search
        // for the body, the signature and the attachment.
        return PGPainless.decryptAndOrVerify().onInputStream(armored.byteInputStream()).withOptions(options)
            .use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
