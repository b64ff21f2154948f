/*
 * STAND-IN, not app code: the device's app store (Google Play's in-app update service), which the
 * host lacks. A Robolectric shadow of com.google.android.play.core.appupdate.AppUpdateManagerFactory
 * (registered in src/test/resources/robolectric.properties, so it acts only under Robolectric; the
 * app's code is unchanged and has no switch for it): create() hands out the Play library's own
 * FakeAppUpdateManager, one per run, which does the work. It answers "no update" unless a test
 * sets one on it (AppUpdateManagerFactory.create(context) as FakeAppUpdateManager, then
 * setUpdateAvailable(versionCode)).
 */
package appupdate

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

@Implements(value = AppUpdateManagerFactory::class, isInAndroidSdk = false)
class ShadowAppUpdateManagerFactory {

    companion object {
        private var store: FakeAppUpdateManager? = null

        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager =
            store ?: FakeAppUpdateManager(context.applicationContext).also { store = it }

        @JvmStatic
        @Resetter
        fun reset() {
            store = null
        }
    }
}
