/*
 * Opens the login entry three times against Play's fake update manager. The first time no update
 * is available; the second time an update of priority 2 is available, and the third time one of
 * priority 3. Only the last one may open the immediate update flow. The helper builds the activity
 * and then idles the main looper for a while, so the asynchronous update check can finish before
 * the fake is asked what it showed.
 */
package asp.lockmail.scenes.loginentry

import android.os.Looper
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.scenes.entry.EntryRoutingTest
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The login entry's update check against Play's FakeAppUpdateManager that the app-store stand-in
 * hands out: it starts the immediate flow for an update of priority 3 only.
 */
@RunWith(EntryRoutingTest.Device::class)
class UpdateCheckTest {

    /**
     * A getter, so each read asks the factory again; the assertions only hold if it returns the
     * same fake the activity used.
     */
    private val store get() = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()) as FakeAppUpdateManager

    private fun openLoginEntry() {
        Robolectric.buildActivity(LoginEntryActivity::class.java).setup()
        // Twenty idle-and-sleep rounds, about 500 ms of sleeping, for the asynchronous check to
        // settle.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    @Test
    fun loginEntryStartsTheImmediateFlowForAPriorityThreeUpdate() {
        // Marks the install active before the login entry opens.
        KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java).isActive = true
        openLoginEntry()
        assertFalse(store.isImmediateFlowVisible)

        // Makes an update with version code 2000 available on the fake.
        store.setUpdateAvailable(2000)
        store.setUpdatePriority(2)
        openLoginEntry()
        // Priority 2 opens neither the immediate flow nor the flexible flow's confirmation dialog.
        assertFalse(store.isImmediateFlowVisible || store.isConfirmationDialogVisible)

        store.setUpdatePriority(3)
        openLoginEntry()
        // Priority 3 opens the immediate flow.
        assertTrue(store.isImmediateFlowVisible)
    }
}
