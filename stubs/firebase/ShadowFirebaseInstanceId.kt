/*
 * STAND-IN, not app code: the device's push registration (Firebase on Google Play services), which
 * the host lacks. A Robolectric shadow of com.google.firebase.iid.FirebaseInstanceId (registered
 * in src/test/resources/robolectric.properties): getInstance() needs no FirebaseApp, and
 * getInstanceId() answers at once with an installation id and a push token made up for this
 * process. No server is asked, and nothing is ever pushed to that token.
 */
package firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

@Implements(value = FirebaseInstanceId::class, isInAndroidSdk = false)
class ShadowFirebaseInstanceId {

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = Tasks.forResult(Registration)

    /**
     * The id and token are drawn when Registration is first used and never change; the real
     * service keeps its id across restarts and may rotate the token.
     */
    private object Registration : InstanceIdResult {
        private val id = UUID.randomUUID().toString()
        override fun getId(): String = id
        // Base64, as the app's rule on the token it sends (AuthenticateRequest.pushToken) wants
        private val token = Base64.getEncoder().encodeToString(ByteArray(96).also { SecureRandom().nextBytes(it) })
        override fun getToken(): String = token
    }

    companion object {
        private val shared: FirebaseInstanceId by lazy { Shadow.newInstanceOf(FirebaseInstanceId::class.java) }

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseInstanceId = shared
    }
}
