package auth

import app.sync.AuthenticationWorker
import com.ralvetro.crypttalk.logging.AppLogger

class ProfileSyncer(private val authWorker: AuthenticationWorker) {
    /**
     * A null password goes to the worker as an empty one.
     */
    suspend fun syncProfile(password: String?) {
        AppLogger.instance.logWarning("Entering syncProfile method...")
        authWorker.loginWithPassword(password.orEmpty())
    }

    companion object
}
