package asp.lockmail.framework.preferences

import android.app.Application
import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import devicekeystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The settings live in EncryptedSharedPreferences and keep their values for a new instance; a store that can't be opened is an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockmailPreferencesTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aValueOutlivesItsInstance() {
        AndroidKeyStoreProvider.install()
        // A damaged key set in the file: the store can't be opened, and no instance that drops
        // every write is handed out.
        val file = context.getSharedPreferences("prefs_test", Context.MODE_PRIVATE)
        file.edit().putString("__androidx_security_crypto_encrypted_prefs_key_keyset__", "0badc0de").commit()
        assertThrows(Exception::class.java) { LockmailPreferences.getOrCreate(context, "prefs_test") }
        file.edit().clear().commit()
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
        assertEquals(4711L, LockmailPreferences().accountId)
    }
}
