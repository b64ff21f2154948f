/*
 * Shared set-up for the settings tests. SettingsDevice prepares each test's sandbox, server is the
 * instance the tests talk to, and signedInDevice puts the app into the logged-in state against it.
 * openSettings, idle, screen and texts drive and read the UI. Within a test the order is
 * signedInDevice, then openSettings or an activity the test builds itself, then clicks, each
 * followed by idle so queued work can land.
 */
package asp.lockmail.scenes.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import asp.lockmail.R
import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.runners.model.FrameworkMethod
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import standin.AccountServerStandIn
import java.lang.reflect.Method
import java.util.Date

/**
 * Runs a settings test with the device keystore and an account server stand-in that answers
 * while the application starts; the test then talks to [server].
 */
class SettingsDevice(klass: Class<*>) : RobolectricTestRunner(klass) {
    /**
     * Runs before the sandbox starts the application: a first server is made and its doh_url set,
     * so startup gets answers, and a shutdown hook closes it when the JVM ends.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val server = AccountServerStandIn()
        Runtime.getRuntime().addShutdownHook(Thread { server.close() })
        System.setProperty("doh_url", server.dohUrl)
        // Loaded through the sandbox's class loader and installed reflectively, so install runs on
        // the sandbox's copy of the class that the app sees, not the runner's.
        sandbox.robolectricClassLoader.loadClass(AndroidKeyStoreProvider::class.java.name).getMethod("install").invoke(null)
        // Called last, once the property and the provider are in place.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/**
 * The stand-in the test talks to, made in the test (its TLS then runs on the provider the app's
 * client has under Robolectric).
 */
val server: AccountServerStandIn by lazy { AccountServerStandIn().also { System.setProperty("doh_url", it.dohUrl) } }

/**
 * Shorthand for a Koin lookup by reified type.
 */
inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

const val EMAIL = "me@lockmail.test"

/**
 * The state past the licence check (PROJECT.md): an enrolled account known to the stand-in, its
 * sender in the opened database, logged in.
 */
fun signedInDevice(): LockmailPreferences {
    // Writes the account fields and the client API address the app reads, with the port taken from
    // the server.
    val preferences = koin<LockmailPreferences>().apply {
        isActive = true; accountId = 1042; smtpUsername = EMAIL; imapUsername = EMAIL; deviceId = "device-1"
        clientAPIHostname = AccountServerStandIn.HOST; clientAPIPort = server.port
    }
    // abs_url points at the same server port over HTTPS on localhost.
    System.setProperty("abs_url", "https://localhost:${server.port}/")
    // The server must hold the account under the same id and device id as the preferences: 1042
    // and device-1.
    server.accounts[EMAIL] = AccountServerStandIn.Account(1042, EMAIL).apply { devices += "device-1" }
    runBlocking {
        val database = koin<DatabaseManager>()
        // The database is opened before the sender can be inserted into it.
        database.openDB("passphrase".toCharArray(), null)
        database.createSenderRepository().insertSender(Sender(EMAIL, "Me", "User", null, "Me User", "", Date(0)))
    }
    // StartLogin and then CompleteLogin(true), in that order, bring the login state machine to the
    // logged-in state.
    StateMachines.login + Login.SM.Event.StartLogin
    StateMachines.login + Login.SM.Event.CompleteLogin(true)
    return preferences
}

/**
 * Builds, creates, starts and resumes the activity, then idles so its first fragment is in place.
 */
fun openSettings(): SettingsActivity =
    Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { idle() }

/**
 * Four rounds of draining the main looper, each followed by a 100 ms pause so background threads
 * can post results: at least 400 ms per call.
 */
fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

/** The fragment the settings nav host shows. */
fun SettingsActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.navHostFragment_settings)!!.childFragmentManager.primaryNavigationFragment!!

/**
 * Collects the non-blank texts of shown TextViews, buttons included, depth first in child order; a
 * view that is not shown drops its whole subtree. For example, a list with two shown rows of one
 * label each yields those two labels in order.
 */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
