/*
 * Provides the Firebase instance-ID push token and caches it in memory. The token getter fills an
 * empty cache by running fetchPushToken synchronously. fetchPushToken updates the cache and saves
 * every non-null token to preferences.
 */
package asp.lockmail.services.fcm

import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FcmInstanceIdHandler(private val preferences: LockmailPreferences) {
    var token: String? = null
        get() {
            // A fetch runs only while the cache is null. A failed fetch leaves it null, so the
            // next read tries again.
            if (field == null) {
                // Blocks until the Firebase callback has stored the token
                runBlocking {
                    fetchPushToken()
                }
            }
            return field
        }

    suspend fun fetchPushToken(): String? {
        // Suspends until the Firebase task's listener resumes the continuation, either with the
        // token or with null when an exception is caught.
        return suspendCoroutine { completion ->
            try {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener {
                        try {
                            val newToken = it.result?.token
                            token = newToken
                            newToken?.let { value ->
                                preferences.pushToken = value
                            }
                            completion.resume(newToken)
                        } catch (ex: Exception) {
                            AppLogger.instance.info("Failed to get push token: ${ex.message}")
                            completion.resume(null)
                        }
                    }
            } catch (ex: Exception) {
                AppLogger.instance.info("Failed to get push token: ${ex.message}")
                completion.resume(null)
            }
        }
    }
}
