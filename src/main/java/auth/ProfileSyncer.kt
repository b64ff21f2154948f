package auth

import app.sync.AuthenticationWorker
import com.ralvetro.crypttalk.logging.AppLogger

class ProfileSyncer(private val authWorker: AuthenticationWorker) {
    /**
     * The password, null included, goes to the worker unchanged.
     */
    suspend fun syncProfile(password: String?) {
        AppLogger.instance.logWarning("Entering syncProfile method...")
        authWorker.sync(password)
    }

    companion object
}
