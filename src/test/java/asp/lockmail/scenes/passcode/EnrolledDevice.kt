package asp.lockmail.scenes.passcode

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.config2.AppConfig
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import app.util2.toSecureString
import asp.lockmail.core.scenes.enrollment.SignInInteractor
import asp.lockmail.core.scenes.enrollment.ThankYouInteractor
import asp.lockmail.core.scenes.loading.exception.SetActiveAfterEnrollmentException
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.scenes.entry.EntryActivity
import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.runners.model.FrameworkMethod
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import ralvetro.ui.elements.pinpad.PinPad
import standin.AccountServerStandIn
import java.lang.reflect.Method
import java.time.Duration

/**
 * A device enrolled through the app's own enrollment calls against the account server stand-in
 * (which each test starts itself, so it can set the account's states), started from the launch
 * screen; and the user's hands: the pin pad's keys, the visible texts.
 */
class EnrolledDevice(private val server: AccountServerStandIn) {

    /** The device keystore, before the application starts. */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        /**
         * Installed through the sandbox class loader before the application is created, so the app
         * finds the keystore provider.
         */
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            sandbox.robolectricClassLoader.loadClass(AndroidKeyStoreProvider::class.java.name).getMethod("install").invoke(null)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    val account: AccountServerStandIn.Account get() = server.accounts[EMAIL]!!

    /** Points the app at the stand-in (abs_url, doh_url, the client API host) and enrolls. */
    fun enroll() = runBlocking {
        System.setProperty(AppConfig().absUrlKey(), "https://localhost:${server.port}/")
        System.setProperty("doh_url", server.dohUrl)
        KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java).apply {
            clientAPIHostname = AccountServerStandIn.HOST; clientAPIPort = server.port }
        val auth = KoinJavaComponent.get<AuthenticationWorker>(AuthenticationWorker::class.java)
        val enrollment = KoinJavaComponent.get<EnrollmentWorker>(EnrollmentWorker::class.java)
        SignInInteractor(auth, enrollment).signIn(EMAIL, "first password")
        auth.validateCode(server.log.last { it.startsWith("verification code for $EMAIL") }.substringAfterLast(": "))
        // PASSWORD replaces the sign-in password; the gate test types PASSWORD later.
        auth.confirmPassword(PASSWORD)
        enrollment.generateRecoveryCode()
        auth.confirmRecoveryCode(enrollment.getRecoveryCode())
        enrollment.storePasscode(PASSCODE.toSecureString())
        ThankYouInteractor(auth, enrollment).finishActivation()
        // the licence refusal at the end of setting the passcode
        try { auth.setPasscode(PASSCODE.toSecureString(), false) } catch (_: SetActiveAfterEnrollmentException) {}
        // Runs only after the exception above is swallowed, so activation is completed anyway.
        enrollment.setActive()
    }

    /** Koin outlives the application Robolectric makes for each test. */
    fun stop() {
        // Closes the server this test started.
        server.close()
        // Lets the next test's application start its own Koin context.
        stopKoin()
    }

    /** The launch screen, followed to the screen it opens. */
    fun start(): Activity {
        // Kept so a test can later follow what the launch screen starts after a later step.
        entry = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        return follow(entry)
    }

    lateinit var entry: Activity

    fun follow(from: Activity): Activity {
        // Returns the same activity when it started nothing.
        val next = shadowOf(from).nextStartedActivity ?: return from
        // Builds the class the intent names and passes the intent on, so its extras reach the new
        // screen.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        idle()
        return screen
    }

    /**
     * Eight rounds of idling with 150 ms sleeps, about 1.2 s, so background work can post back to
     * the main thread.
     */
    fun idle() = repeat(8) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(150) }

    /** Taps the pin pad's keys, as a user does. */
    fun type(activity: Activity, passcode: String) {
        // Fails unless exactly one pin pad is shown.
        val pad = all(activity.window.decorView).filterIsInstance<PinPad>().single { it.isShown }
        // Each key's tag is its digit as a string, so "135790" taps six keys.
        passcode.forEach { digit -> all(pad).single { it.tag == digit.toString() }.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))   // the pad hands on a full code 100 ms after its last key
        idle()
    }

    /**
     * Resolves the id by its resource name; an unknown name gives id 0, no view, and a null error.
     */
    private fun view(activity: Activity, id: String): View =
        activity.findViewById(activity.resources.getIdentifier(id, "id", activity.packageName))!!

    /** Clicks the view [id] names, or the first of its children that listens for clicks. */
    fun click(activity: Activity, id: String) {
        // The list starts with the view itself, so the view wins if it has a click listener of its
        // own.
        all(view(activity, id)).first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /**
     * Fills the first EditText in the named view's tree, so a wrapper view can be named.
     */
    fun fill(activity: Activity, id: String, text: String) = all(view(activity, id)).filterIsInstance<EditText>().first().setText(text)

    /**
     * Collects only shown, non-blank texts, in tree order.
     */
    fun texts(activity: Activity): List<String> = all(activity.window.decorView)
        .filter { it is TextView && it.isShown }.mapNotNull { (it as TextView).text?.toString()?.takeIf(String::isNotBlank) }

    /**
     * Depth-first and in child order, with the parent listed before its children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    companion object {
        const val EMAIL = "enrolled.user@lockmail.test"
        const val PASSWORD = "Str0ng pass phrase!"
        // Six digits, the length the pin pad hands on.
        const val PASSCODE = "135790"
    }
}
