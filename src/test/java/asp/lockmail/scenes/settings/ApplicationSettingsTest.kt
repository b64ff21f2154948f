/*
 * Opens SettingsActivity on a signed-in device and taps the first menu row to reach application
 * settings. It then changes preferences through their rows and reads the stored values back from
 * LockmailPreferences. Two local helpers do the lookups: row finds a preference on the screen
 * shown at that moment by its key, and choose sets a list value the way a user's pick does, then
 * idles.
 */
package asp.lockmail.scenes.settings

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Application settings opened from the menu: each change is stored and taken up; the reuse time
 * can be chosen only while biometric unlock is on.
 */
@RunWith(SettingsDevice::class)
class ApplicationSettingsTest {

    @Test
    fun storesEachSettingAndReuseTimeFollowsBiometrics() {
        val preferences = signedInDevice()
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        idle()
        // Looks the screen up on every call, because the shown fragment changes after the menu
        // click; the !! fails on an unknown key.
        fun <T : Preference> row(key: String): T = (controller.get().screen() as PreferenceFragmentCompat).findPreference<T>(key)!!
        fun choose(key: String, value: String) {
            val list = row<ListPreference>(key)
            // Sets the value only when the change listener accepts it, as the preference does on a
            // real pick, so the listener's side effects run first.
            if (list.callChangeListener(value)) list.value = value
            idle()
        }
        // Child 0 of the menu list is the application settings row.
        controller.get().screen().requireView().requireViewById<RecyclerView>(R.id.recyclerView_preferences)
            .getChildAt(0).performClick()
        idle()

        // Reuse time is disabled while biometric unlock is off; the toggle below turns it on.
        assertFalse(row<Preference>("reuse_time").isEnabled)
        row<TwoStatePreference>("use_biometric_authentication").performClick(); idle()
        assertTrue(preferences.isUseBiometricAuthentication)
        assertTrue(row<Preference>("reuse_time").isEnabled)
        choose("reuse_time", "300")
        assertEquals(300, preferences.reuseTime)

        choose("sync_interval", "604800")
        // The stored interval is read as a Long, so the string "604800" must come back as 604800L.
        assertEquals(604800L, preferences.syncInterval.value)
        val showSender = preferences.isShowSenderName
        row<TwoStatePreference>("show_sender_name").performClick(); idle()
        assertEquals(!showSender, preferences.isShowSenderName)

        choose("language", "hu")
        assertEquals("hu", preferences.language)
        // The language is stored and also applied to the activity's configuration.
        assertEquals("hu", controller.get().resources.configuration.locales[0].language)
    }
}
