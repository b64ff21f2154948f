/*
 * Runs check for update from the settings screen against the FakeAppUpdateManager that
 * AppUpdateManagerFactory returns here, moving the fake through its states by hand. Each step
 * changes the fake first and then idles the main looper so the screen and its snackbar catch up.
 * Results are read from the screen's texts, the activity's snackbar and the fake's own flags.
 */
package asp.lockmail.scenes.settings

import android.view.View
import android.widget.TextView
import asp.lockmail.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Check for update against Play's FakeAppUpdateManager that the app-store stand-in hands out:
 * with no update it says so; an update of priority 1 starts the flexible flow, whose download
 * shows its progress and whose Restart installs it.
 */
@RunWith(SettingsDevice::class)
class CheckForUpdateTest {

    /**
     * Asks the factory on every read and casts; the assertions hold only if each call yields the
     * same FakeAppUpdateManager the app uses.
     */
    private val store get() = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()) as FakeAppUpdateManager

    @Test
    fun startsTheFlexibleFlowAndInstalls() {
        signedInDevice()
        val activity = openSettings()
        activity.navController.navigate(R.id.checkForUpdateFragment); idle()
        val screen = activity.screen().requireView()
        // Three idle rounds after the click give the update check's callbacks time to post back;
        // the helper runs once with no update and once with one.
        fun check() { screen.requireViewById<View>(R.id.button_checkForUpdate).performClick(); repeat(3) { idle() } }
        check()
        assertTrue(texts(screen).contains("No update available"))
        assertFalse(store.isConfirmationDialogVisible)

        // An available update with priority 1 is what makes the app start the flexible flow, seen
        // as the fake's confirmation dialog.
        store.setUpdateAvailable(2001)
        store.setUpdatePriority(1)
        check()
        assertTrue(texts(screen).contains("An update is available"))
        assertTrue(store.isConfirmationDialogVisible)

        // The fake moves through acceptance, download start and progress only when told to.
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.setTotalBytesToDownload(200)
        // 100 of 200 bytes, which the snackbar shows as 50%.
        store.setBytesDownloaded(100)
        idle()
        assertEquals("Downloading update: 50%", activity.snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString())
        store.setBytesDownloaded(200)
        store.downloadCompletes()
        idle()
        // the downloaded snackbar's Restart completes the update
        val restart = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Restart", View.FIND_VIEWS_WITH_TEXT) }
        // single() fails unless exactly one view in the window shows Restart.
        restart.single().performClick(); repeat(3) { idle() }
        // The fake's install splash shows that the install step was reached.
        assertTrue(store.isInstallSplashScreenVisible)
    }
}
