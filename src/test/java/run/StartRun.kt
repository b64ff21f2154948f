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
import devicekeystore.AndroidKeyStoreProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import standin.AccountServerStandIn
import java.io.File
import java.lang.reflect.Method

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
 * -Dstart.state=enrolled starts from an enrolled device instead of a fresh install.
 * The app's classes are named, not imported, so this compiles while they are still out.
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
        if (System.getProperty("start.state") == "enrolled") {
            val preferences = koin("asp.lockmail.framework.preferences.LockmailPreferences")
            preferences.javaClass.getMethod("setActive", Boolean::class.javaPrimitiveType).invoke(preferences, true)
        }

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
        const val EMAIL = "new.user@securepost.example"
        const val CODE = "123456"
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
