/*
 * Obtains an attestation token for the configured protection type, and returns a stored Play
 * Integrity token while it is still inside its validity window. Otherwise it fetches a nonce,
 * saves it as the cursor and asks a type-specific data source for a token. After a 100 ms pause it
 * retries until the shared attempts counter reaches the configured threshold. Only Play Integrity
 * tokens are kept with a timestamp, while a SafetyNet success clears the stored token and date.
 */
package com.ralvetro.android.app.protection

import android.content.Context
import kotlinx.coroutines.delay
import app.security.AppProtectionDataSource
import app.security.AppProtectionInfo
import app.security.SyncStateStore
import app.security.TokenSource
import java.util.Date

class AppProtectionRepository(
    private val context: Context,
    private val configDs: AppProtectionInfo,
    private val nonceDs: TokenSource,
    private val storeDs: SyncStateStore
) {

    /**
     * Shared by check and appProtectionCheck, and reset to zero when check returns a token, gives
     * up with 1003, or catches an exception.
     */
    private var attempts = 0

    suspend fun check(): Result<String> {
        if (configDs.type() == AppProtectionType.PlayIntegrity && isTokenFresh()) {
            return Result.success(storeDs.getSyncToken())
        }

        try {
            // Step 1: Get nonce (might be async)
            val nonce = when (configDs.type()) {
                AppProtectionType.PlayIntegrity -> nonceDs.getPlayIntegrityNonce()
                AppProtectionType.SafetyNet -> nonceDs.getSafetyNetNonce()
            }

            // An empty nonce fails at once with code 1002, without a retry.
            if (nonce.isEmpty()) {
                return Result.failure(AppProtectionException(1002, "Nonce is empty"))
            }

            storeDs.setCursor(nonce)

            // Step 2: Request token
            val result = appProtectionCheck(nonce)

            // Step 3: Handle result
            return result.fold(
                onSuccess = { token ->

                    // Step 4: Handle token
                    if (token.isEmpty()) {
                        // attempts was already raised once in appProtectionCheck, so each retry
                        // adds two. With threshold 3, the first request leaves 1 and the retry
                        // makes 2 and then 3, so the second empty token fails with 1003.
                        if (attempts >= configDs.threshold()) {
                            attempts = 0
                            return Result.failure(AppProtectionException(1003, "token is missing"))
                        }
                        attempts += 1

                        delay(100)
                        // The retry runs the whole check again, including the freshness test and a
                        // new nonce.
                        return check()
                    } else {
                        attempts = 0

                        // Step 5: Store token & date
                        when (configDs.type()) {
                            AppProtectionType.PlayIntegrity -> {
                                storeDs.setSyncToken(token)
                                storeDs.setLastSyncDate(Date())
                            }

                            AppProtectionType.SafetyNet -> {
                                // SafetyNet tokens are not cached, so clearing the token and date
                                // makes isTokenFresh return false next time.
                                storeDs.setSyncToken("")
                                storeDs.setLastSyncDate(null)
                            }
                        }

                        return Result.success(token)
                    }
                },
                onFailure = { error ->

                    // Step 6: Handle error
                    return if (attempts >= configDs.threshold()) {
                        attempts = 0
                        Result.failure(AppProtectionException(1003, "token is missing"))
                    } else {
                        attempts += 1

                        delay(100)
                        check()
                    }

                }
            )
        } catch (e: Exception) {
            attempts = 0
            return Result.failure(AppProtectionException(-1, e.localizedMessage ?: "", e))
        }

        return Result.failure(AppProtectionException(-999, "unknown error"))
    }

    private suspend fun appProtectionCheck(nonce: String): Result<String> {
        // Counts this request before it is made; the counter's value is not used here.
        return attempts++.let {
            // A new data source is built for every request.
            val type = createDataSource()
            type.fetchToken(nonce, configDs.description())
        }
    }

    private fun createDataSource(): AppProtectionDataSource =
        when (configDs.type()) {
            AppProtectionType.PlayIntegrity ->
                IntegrityAppProtectionDataSource(
                    context = context
                )

            AppProtectionType.SafetyNet ->
                SafetyNetAppProtectionDataSource(
                    context = context
                )
        }

    /**
     * Fresh means a stored date exists, the stored token is non-empty, and fewer than
     * tokenValidity milliseconds have passed since that date. For example, with a validity of
     * 3600000, a token stored 3599999 ms ago is still fresh.
     */
    private fun isTokenFresh(): Boolean = storeDs.getLastSyncDate()?.let { date ->
        val current = System.currentTimeMillis()
        storeDs.getSyncToken().isNotEmpty() && current - storeDs.getLastSyncDate()!!.time < configDs.tokenValidity()
    } ?: false
}
