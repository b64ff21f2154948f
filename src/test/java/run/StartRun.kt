package run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import app.util2.toSecureString
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.core.scenes.enrollment.SignInInteractor
import asp.lockmail.core.scenes.enrollment.ThankYouInteractor
import asp.lockmail.core.scenes.loading.exception.SetActiveAfterEnrollmentException
import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import standin.AccountServerStandIn
import java.io.File
import java.lang.reflect.Method
import java.time.Duration

/**
 * The start command, not a test (its name keeps it out of the test run; README gives the command):
 *
 *     mvn -B -o package -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 *
 * It plays the host and no more: starts the account server stand-in, installs the device keystore
 * stand-in, lets Robolectric create LockMailApplication from the manifest, launches EntryActivity
 * (with an app link signed by the stand-in's key, or a bad one, when -Dstart.applink=good|bad asks
 * for one), follows it to the activity it opens, prints that screen's visible texts and saves a
 * PNG of it to app/target/start-screen.png.
 * -Dstart.state=enrolled starts from an enrolled device instead of a fresh install: it enrolls
 * through the app's own enrollment calls against the stand-in and prints the passcode it set.
 * -Dstart.keys=000000,246810 then types those passcodes on the screen's pin pad.
 */
@RunWith(StartRun.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {

    /**
     * Starts the account server stand-in (its DNS-over-HTTPS port through doh_url), signs the app
     * link with its key when one is asked for, and installs what the device has and Robolectric
     * lacks, all before the application is created.
     */
    class Host(klass: Class<*>) : RobolectricTestRunner(klass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val server = AccountServerStandIn()
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
            System.setProperty("doh_url", server.dohUrl)
            System.getProperties()["start.server.log"] = server.log
            System.setProperty("start.server.port", server.port.toString())
            if (System.getProperty("start.applink") == "good") {
                val email = System.getProperty("start.email", EMAIL)
                System.setProperty("start.sign", server.signAppLink("actionactivationusername${email}code$CODE"))
            }
            sandbox.robolectricClassLoader.loadClass(AndroidKeyStoreProvider::class.java.name)
                .getMethod("install").invoke(null)
            // the device creates the manifest's content providers (androidx.startup's) before the application
            val environment = (sandbox as AndroidSandbox).testEnvironment
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    private fun koin(name: String): Any = KoinJavaComponent.get(Class.forName(name))

    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
    }

    @Test
    fun start() {
        val preferences = KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java)
        preferences.clientAPIHostname = AccountServerStandIn.HOST
        preferences.clientAPIPort = System.getProperty("start.server.port").toInt()
        if (System.getProperty("start.state") == "enrolled") enroll()

        val entry = Class.forName("asp.lockmail.scenes.entry.EntryActivity").asSubclass(Activity::class.java)
        val intent = Intent(Intent.ACTION_MAIN).setClassName("asp.lockmail", entry.name)
        val link = appLink()?.also { intent.setAction(Intent.ACTION_VIEW).setData(it) }
        val launched = Robolectric.buildActivity(entry, intent).setup()
        idle()
        if (link != null) {
            val enrollment = koin("enrollment.EnrollmentContext")
            println("enrollment e-mail after the app link: '" + enrollment.javaClass.getMethod("getEmail").invoke(enrollment) + "'")
        }

        val started = shadowOf(launched.get()).nextStartedActivity
        if (started == null) {
            println("EntryActivity opened no other screen")
            show(launched.get())
            return
        }
        val next = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
        val screen = Robolectric.buildActivity(next, started).setup()
        idle()
        show(screen.get())
        typePasscodes(screen.get())
    }

    /**
     * -Dstart.keys=000000,246810 taps each passcode on the pin pad of the screen, key by key as a
     * user does, and prints what comes back (the screen, an alert).
     */
    private fun typePasscodes(screen: Activity) {
        System.getProperty("start.keys")?.split(",")?.forEach { passcode ->
            passcode.forEach { key -> views(screen.window.decorView).first { it.isShown && it.tag == key.toString() }.performClick() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))   // a full code is handed on 100 ms after its last key
            idle()
            println("typed $passcode:")
            show(screen)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("  alert: " + texts(it.window!!.decorView)) }
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The enrolled state, made by the app's own enrollment calls against the stand-in: sign in,
     * the e-mail code from the stand-in's log, password, recovery code, thank you (registration),
     * then the loading screen's step (the passcode set, the licence refused, the device active).
     */
    private fun enroll() = runBlocking {
        val email = System.getProperty("start.email", EMAIL)
        val auth = KoinJavaComponent.get<AuthenticationWorker>(AuthenticationWorker::class.java)
        val enrollment = KoinJavaComponent.get<EnrollmentWorker>(EnrollmentWorker::class.java)
        SignInInteractor(auth, enrollment).signIn(email, "first password")
        val log = System.getProperties()["start.server.log"] as List<*>
        auth.validateCode(log.map { it.toString() }.last { it.startsWith("verification code for $email") }.substringAfterLast(": "))
        auth.confirmPassword(PASSWORD)
        enrollment.generateRecoveryCode()
        auth.confirmRecoveryCode(enrollment.getRecoveryCode())
        enrollment.storePasscode(PASSCODE.toSecureString())
        ThankYouInteractor(auth, enrollment).finishActivation()
        try { auth.setPasscode(PASSCODE.toSecureString(), false) } catch (e: SetActiveAfterEnrollmentException) {
            println("after setting the passcode: " + e.exception)
        }
        val recoveryCode = enrollment.getRecoveryCode()
        enrollment.setActive()
        println("enrolled $email: password '$PASSWORD', recovery code $recoveryCode, passcode $PASSCODE")
    }

    private fun appLink(): Uri? {
        val kind = System.getProperty("start.applink") ?: return null
        val email = System.getProperty("start.email", EMAIL)
        val code = CODE
        val sign = System.getProperty("start.sign") ?: ("A".repeat(86) + "==").takeIf { kind == "bad" } ?: ""
        return Uri.parse("https://securepost.example/applink?action=activation&username=" +
            email.replace("+", "_") + "&code=" + code + "&sign=" + sign)
    }

    private fun show(activity: Activity) {
        println("screen: " + activity.javaClass.name)
        val root = activity.window.decorView
        texts(root).forEach { println("  " + it) }
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved " + file)
    }

    companion object {
        const val EMAIL = "new.user@lockmail.test"
        const val CODE = "123456"
        const val PASSWORD = "Start password 1"
        const val PASSCODE = "246810"
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
