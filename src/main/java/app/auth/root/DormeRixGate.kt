package app.auth.root

import app.sync.AuthenticationWorker
import com.ralvetro.crypttalk.logging.AppLogger

class DormeRixGate(private val worker:AuthenticationWorker,
    private val rooted:Boolean,
    private val dormeRixAccepted:Boolean
) {

    /**
     * Returns true only when the device is rooted and the root statement has not yet been
     * accepted; false in every other case.
     */
    fun needDormeRix():Boolean {
        AppLogger.instance.logWarning("Entering needDormeRix method...")
      return rooted && !dormeRixAccepted
    }

    suspend fun authenticate() {
        // Suspends until worker.resetAccount() returns.
        worker.resetAccount()
    }

    companion object
}
