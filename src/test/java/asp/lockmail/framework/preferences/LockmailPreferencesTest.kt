/*
 * Writes an account id through LockmailPreferences.getOrCreate, then installs a separately created
 * EncryptedSharedPreferences over the same file and master key. The id is read back through a
 * fresh LockmailPreferences, which shows the value sits in the encrypted file rather than in the
 * first instance.
 */
package asp.lockmail.framework.preferences

import android.app.Application
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import devicekeystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The settings live in EncryptedSharedPreferences and keep their values for a new instance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockmailPreferencesTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aValueOutlivesItsInstance() {
        // Installed before anything asks for a master key, since MasterKeys keeps its key in the
        // Android key store.
        AndroidKeyStoreProvider.install()
        LockmailPreferences.getOrCreate(context, "prefs_test").accountId = 4711

        // A new instance over the same encrypted file, opened afresh with the stored master key.
        LockmailPreferences.setPreferences(
            EncryptedSharedPreferences.create(
                "prefs_test",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        )
        // The Int literal written above lands in a Long property, so it reads back as 4711L.
        assertEquals(4711L, LockmailPreferences().accountId)
    }
}
