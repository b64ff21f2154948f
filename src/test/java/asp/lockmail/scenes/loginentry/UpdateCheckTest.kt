package asp.lockmail.scenes.loginentry

import android.app.Activity
import android.os.Looper
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.scenes.entry.EntryRoutingTest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The update check of the login entry (an enrolled device) against Play's FakeAppUpdateManager
 * that the app-store stand-in hands out: with no update nothing starts; with an update that the
 * fake reports as being installed (available, flexible flow accepted, downloaded, completeUpdate)
 * the screen starts the immediate flow.
 */
@RunWith(EntryRoutingTest.Device::class)
@Config(shadows = [UpdateCheckTest.FlowStarts::class])
class UpdateCheckTest {

    /** Notes each update flow that the app starts on the fake, which then handles it as it would. */
    @Implements(value = FakeAppUpdateManager::class, isInAndroidSdk = false)
    class FlowStarts {
        @RealObject private lateinit var fake: FakeAppUpdateManager

        @Implementation
        fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean {
            started += "${activity.javaClass.simpleName}: type $type, request $requestCode"
            return reflector(Fake::class.java, fake).startUpdateFlowForResult(info, type, activity, requestCode)
        }

        @ForType(FakeAppUpdateManager::class)
        interface Fake {
            @Direct
            fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean
        }

        companion object { val started = mutableListOf<String>() }
    }

    private fun openLoginEntry() {
        Robolectric.buildActivity(LoginEntryActivity::class.java).setup()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    @Test
    fun startsTheImmediateFlowOnlyForAnUpdateBeingInstalled() {
        KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java).isActive = true
        openLoginEntry()
        assertEquals(emptyList<String>(), FlowStarts.started)

        val store = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()) as FakeAppUpdateManager
        store.setUpdateAvailable(2)
        store.startUpdateFlow(store.appUpdateInfo.result, Robolectric.buildActivity(Activity::class.java).get(), AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        store.completeUpdate()
        assertEquals(listOf(3, 3), store.appUpdateInfo.result.run { listOf(updateAvailability(), installStatus()) })

        openLoginEntry()
        assertEquals(listOf("LoginEntryActivity: type ${AppUpdateType.IMMEDIATE}, request 701"), FlowStarts.started)
    }
}
