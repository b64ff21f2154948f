/*
 * Brings the app to an unlocked, loaded mailbox for the mail scene tests and gives them helpers to
 * drive it. Runner calls start inside each test's sandbox before the application exists, which
 * starts AccountServerStandIn and a GreenMail with IMAPS and SMTPS on free ports. unlock then
 * fills the preferences, opens the protected database with a profile and key pair, and seals the
 * one-time-code key under a passcode. It also moves the authentication state machine to success
 * and runs the loading. openEmailActivity must follow unlock, and idle, background, deliver, tap
 * and texts let tests act on and wait for the app and GreenMail.
 */
package asp.lockmail.scenes.email

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.crypto.PasscodeManager
import app.encoding.encodeBase64
import app.keystore.PgpCrypto
import app.random.RandomGenerator
import app.random.Sha256Hasher
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.EnrollmentWorker
import app.sync.GroupsWorker
import app.sync.OutboxWorker
import app.sync.AuthenticationWorker
import app.sync.WorkerStore
import asp.lockmail.R
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.Parameter
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.loading.LoadingInteractor
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import devicekeystore.AndroidKeyStoreProvider
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.runners.model.FrameworkMethod
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import standin.AccountServerStandIn
import java.io.File
import java.lang.reflect.Method
import java.util.Properties
import java.util.concurrent.CompletableFuture

/**
 * The state past the licence check that the mail tests start from (PROJECT.md, "State of the
 * jobs"), set up by the tests themselves: the account server stand-in, a GreenMail with IMAPS and
 * SMTPS serving the stand-in's certificate (mail.lockmail.test), the account's preferences, the protected
 * database, a key pair made by the app's PgpCrypto stored with the profile, the one-time-code key
 * opened with the passcode, the authentication state machine at Success, then the loading as the
 * loading screen runs it, and EntryActivity opening EmailActivity.
 */
object MailboxState {
    /** The mailbox on the mail server and the account at the account server, in the stand-in's mail domain, whose PgpCA checks the signers. */
    const val USER = "anna@lockmail.test"
    /**
     * The account address is the mailbox user, so one name serves IMAP, SMTP and the account
     * server.
     */
    const val ACCOUNT_EMAIL = USER
    const val SENDER = "bob@lockmail.test"
    /**
     * Used both as the GreenMail password and in the saved profile, so the app can log in to the
     * mailbox.
     */
    private const val PASSWORD = "mailbox secret"
    /**
     * The account id; the sender's account at the server takes the next number.
     */
    private const val ACCOUNT = 1000L
    private const val DEVICE = "device-1"
    /**
     * Set by start and read by the tests in the same sandbox; reading them before start throws.
     */
    lateinit var server: AccountServerStandIn
    lateinit var greenMail: GreenMail

    /**
     * Runs [start] in the test's sandbox before the application is created, and has Robolectric
     * create the manifest's content providers as a device does (it leaves them out by default), so
     * androidx.startup starts ProcessLifecycleOwner and FileProvider serves its files.
     */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val environment = (sandbox as AndroidSandbox).testEnvironment
            // The content provider switch is a setter found by name on the test environment's
            // class and called reflectively.
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
            // start is loaded through the sandbox class loader, so it fills the copy of
            // MailboxState that the test actually sees. A direct call would fill the runner's own
            // copy instead.
            sandbox.robolectricClassLoader.loadClass(MailboxState::class.java.name).getMethod("start").invoke(null)
            // super runs last because the application it brings up must find the servers already
            // running.
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    @JvmStatic
    fun start() {
        server = AccountServerStandIn()
        // The DoH address goes into a system property, and the GreenMail TLS properties name the
        // keystore file the account server writes. All of them are set before GreenMail is built.
        System.setProperty("doh_url", server.dohUrl)
        System.setProperty("greenmail.tls.keystore.file", server.serverKeyStoreFile().path)
        System.setProperty("greenmail.tls.keystore.password", "standin")
        System.setProperty("greenmail.tls.key.password", "standin")
        // Each protocol gets a fresh setup on localhost with a dynamic port and a 60 s start
        // timeout, so no fixed port is needed.
        greenMail = GreenMail(arrayOf(ServerSetup.IMAPS, ServerSetup.SMTPS).map {
            ServerSetup(0, "localhost", it.protocol).dynamicPort().apply { serverStartupTimeout = 60_000 }
        }.toTypedArray())
        greenMail.start()
        // The login name is the address itself.
        greenMail.setUser(USER, USER, PASSWORD)
        // The hook stops both servers when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { greenMail.stop(); server.close() })
        AndroidKeyStoreProvider.install()
    }

    /**
     * Looks up a Koin binding by the reified type's class.
     */
    inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    /** The account, unlocked and logged in; returns the account's public key (armored). */
    fun unlock(): ByteArray {
        // Points the app at GreenMail's dynamic ports under the host name its certificate carries
        // and at the account server. It also sets the allowed file types parameter and marks the
        // account active.
        val preferences = koin<LockmailPreferences>().apply {
            accountId = ACCOUNT; deviceId = DEVICE
            imapHostname = "mail.lockmail.test"; imapPort = greenMail.imaps.port; imapUsername = USER
            smtpHostname = "mail.lockmail.test"; smtpPort = greenMail.smtps.port; smtpUsername = USER
            clientAPIHostname = AccountServerStandIn.HOST; clientAPIPort = server.port
            otpVersion = 1
            parameters = listOf(Parameter("AllowedFileTypes", "txt:text/plain"))
            isActive = true
        }
        // The account server knows the account with this device, and the sender as a second
        // account.
        server.accounts[ACCOUNT_EMAIL] = AccountServerStandIn.Account(ACCOUNT, ACCOUNT_EMAIL).apply { devices += DEVICE }
        server.accounts[SENDER] = AccountServerStandIn.Account(ACCOUNT + 1, SENDER)
        val db = koin<DatabaseManager>()
        // The key pair's third argument is the base64 SHA-256 of the user address.
        val keyPair = koin<PgpCrypto>().generateKeyPair(USER, USER, Sha256Hasher.sha256(USER.toByteArray()).encodeBase64())
        runBlocking(Dispatchers.IO) {
            // The database must be open before the profile and its keys can be saved.
            db.openDB("database key".toCharArray(), null)
            db.createProfileRepository().saveProfileWithKeys(Profile(ACCOUNT, PASSWORD, "master key", null), listOf(
                Keys(null, keyPair.keyId.toString(), keyPair.private.encodeBase64(), keyPair.public.encodeBase64(), ACCOUNT, null)))
        }
        // the one-time-code key, stored under the passcode and opened with it as the unlock does
        val passcode = SecureString("135790".toByteArray(), 6)
        val otp = koin<PasscodeManager>()
        // Salt and key are 32 random bytes each, and the salt is kept in the preferences as
        // base64.
        val salt = RandomGenerator.randomKey32()
        preferences.otpSalt = salt.encodeBase64()
        val key = RandomGenerator.randomKey32()
        // The server gets its own copy of the key with counter 0, so whatever happens to the array
        // handed to SecureString below does not reach it.
        server.accounts.getValue(ACCOUNT_EMAIL).hotp[DEVICE] = AccountServerStandIn.Hotp(key.copyOf(), 0)   // as the stand-in issued it
        // deriveKey seals the key under the passcode and salt, and the sealed bytes go to
        // otp_key.bin in the app's files directory.
        val sealed = otp.deriveKey(SecureString(key, 32), passcode, SecureString(salt, salt.size))!!
        File(RuntimeEnvironment.getApplication().filesDir, "otp_key.bin").writeBytes(sealed.bytes)
        // checkNotNull makes setup fail right here if encrypt returns null for this passcode.
        checkNotNull(otp.encrypt(passcode))
        // The two events go in this order: pin entry first, then authentication with the passcode.
        StateMachines.authentication + Authentication.SM.Event.EnterPin(AuthenticationReason.NotAuthenticated)
        StateMachines.authentication + Authentication.SM.Event.Authenticate(AuthenticationReason.NotAuthenticated, true, passcode, 0, null)
        // the loading screen's work, with an activity in the foreground
        Robolectric.buildActivity(Activity::class.java).setup()
        idle { StateMachines.background.state == Background.SM.Companion.State.InForeground }
        val loading = LoadingInteractor(koin<EmailsWorker>(), koin<AuthenticationWorker>(), koin<EnrollmentWorker>(),
            koin<ContactsWorker>(), koin<GroupsWorker>(), koin<OutboxWorker>(), koin<WorkerStore>(), preferences.isActive)
        // startLoading runs off the main thread while the main looper keeps running what it posts.
        background { loading.startLoading {} }
        return keyPair.public
    }

    /** EntryActivity in the unlocked state, and the screen it opens. */
    fun openEmailActivity(): EmailActivity {
        // EntryActivity is loaded by name and started with a MAIN intent.
        val entry = Robolectric.buildActivity(Class.forName("asp.lockmail.scenes.entry.EntryActivity").asSubclass(Activity::class.java),
            Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        // Robolectric records started activities rather than launching them, so the recorded
        // intent is checked to target EmailActivity and then used to build it.
        val started = checkNotNull(shadowOf(entry).nextStartedActivity) { "EntryActivity opened nothing" }
        check(started.component?.className == EmailActivity::class.java.name) { "EntryActivity opened " + started.component }
        return Robolectric.buildActivity(EmailActivity::class.java, started).setup().get().also { idle() }
    }

    /** The screen the mail navigation shows. */
    fun EmailActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.navHostFragment_email)!!
        .childFragmentManager.primaryNavigationFragment!!

    fun deliver(mime: String, folder: String = "INBOX") {
        // The raw MIME text is parsed with an empty session.
        val message = MimeMessage(Session.getInstance(Properties()), mime.byteInputStream())
        val user = greenMail.managers.userManager.getUser(USER)
        val host = greenMail.managers.imapHostManager
        // A missing folder is created first, so deliver can fill Archive before the app has seen
        // it.
        val target = host.getFolder(user, folder) ?: host.createMailbox(user, folder)
        // Storing bypasses SMTP and puts the message directly into the server's folder.
        target.store(message)
    }

    /**
     * Lines end in CRLF as MIME requires. The Date header is the current time with US English day
     * and month names, and id becomes the Message-ID local part.
     */
    fun plain(subject: String, id: String) = "From: Bob <$SENDER>\r\nTo: $ACCOUNT_EMAIL\r\nSubject: $subject\r\nMessage-ID: <$id@localhost>\r\n" +
        "Date: ${java.text.SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", java.util.Locale.US).format(java.util.Date())}\r\n" +
        "MIME-Version: 1.0\r\nContent-Type: text/plain\r\n\r\nHello\r\n"

    /** Runs a call off the main thread while the main looper runs what it posts. */
    fun <T> background(call: suspend () -> T): T {
        // The call runs on the common fork-join pool and blocks there on IO, leaving the test
        // thread free to drive the looper.
        val result = CompletableFuture.supplyAsync { runBlocking(Dispatchers.IO) { call() } }
        // Every 5 ms the main looper runs its posted work, so a call that waits on the main thread
        // cannot stall.
        while (!result.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // get rethrows a failed call wrapped in ExecutionException.
        return result.get()
    }

    /** Lets the app's background work and the main looper settle, until [done] holds (at most ~20 s). */
    fun idle(done: () -> Boolean = { false }) {
        // An exception thrown by done counts as not yet holding.
        val holds = { runCatching(done).getOrDefault(false) }
        // Up to 100 rounds, each advancing the looper by 100 ms and sleeping 100 ms of real time.
        // If done never holds, idle still returns and the caller's assertion reports it; with the
        // default condition all rounds run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (holds()) return
            Thread.sleep(100)
        }
    }

    fun texts(view: View): List<String> = when {
        // Invisible or gone views are skipped together with everything below them.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are visited in order, depth first.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the row that shows [text]: its nearest ancestor with a click listener. */
    fun tap(root: View, text: String) {
        // The first TextView, depth first, whose whole text equals text is taken.
        var view: View? = find(root, text) ?: error("no '$text' on the screen")
        // Climbs from the matched text to the nearest ancestor with a click listener.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // If no ancestor has a click listener, view ends as null and checkNotNull fails.
        checkNotNull(view).performClick()
    }

    /**
     * Only TextViews match, and other leaf views end that branch of the search.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
