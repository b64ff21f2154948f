package asp.lockmail.scenes.entry

import android.app.Activity
import android.content.Intent
import asp.lockmail.framework.preferences.LockmailPreferences
import devicekeystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import standin.AccountServerStandIn
import java.lang.reflect.Method

/**
 * The launch screen under the application the manifest names: a fresh install opens the
 * enrollment, a device with its passcode set (enrolled) opens the login entry.
 */
@RunWith(EntryRoutingTest.Device::class)
class EntryRoutingTest {

    /** What the device has and Robolectric lacks, and the account server stand-in, before the application starts. */
    class Device(klass: Class<*>) : RobolectricTestRunner(klass) {
        /**
         * Runs before Robolectric creates the application, so everything set up here is in place
         * when the app starts.
         */
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val server = AccountServerStandIn()
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
            System.setProperty("doh_url", server.dohUrl)
            // Loaded through the sandbox class loader so the static install takes effect in the
            // classes the app runs with, not in the runner's copies.
            sandbox.robolectricClassLoader.loadClass(AndroidKeyStoreProvider::class.java.name)
                .getMethod("install").invoke(null)
            // Must come before super.beforeTest, which is where the application is created.
            installManifestProviders(sandbox)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    companion object {
        /** The device creates the manifest's content providers (androidx.startup's among them) before the application; Robolectric only when told. */
        fun installManifestProviders(sandbox: Sandbox) {
            // Only an AndroidSandbox exposes the test environment; any other sandbox fails this
            // cast.
            val environment = (sandbox as AndroidSandbox).testEnvironment
            // Called by reflection, so this code depends only on the method's name and its single
            // boolean parameter.
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        }
    }

    /**
     * Returns the class name of the first activity the launch screen started, or null if it
     * started none.
     */
    private fun openedBy(): String? {
        val entry = Class.forName("asp.lockmail.scenes.entry.EntryActivity").asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(entry, Intent(Intent.ACTION_MAIN)).setup().get()
        // The routing runs after setup; idling the main looper lets it start the next activity.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Reading the next started activity takes it off the shadow's queue, so each call sees
        // only its own launch.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun routesByEnrollment() {
        // With fresh preferences the install counts as not enrolled.
        assertEquals("asp.lockmail.scenes.enrollment.EnrollmentActivity", openedBy())

        // the flag the end of enrollment sets once the passcode is set, as EntryWorkerImpl reads it
        KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java).isActive = true
        // A new launch activity reads the flag again and routes to the login entry.
        assertEquals("asp.lockmail.scenes.loginentry.LoginEntryActivity", openedBy())
    }
}
