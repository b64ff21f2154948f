/*
 * Gets a SafetyNet nonce and a Play Integrity challenge from the authentication service,
 * authorizing each request with a key from the passcode manager. Both methods follow one path:
 * fetch the key, send it with the account and device ids from preferences, call unlock once the
 * request returns or throws, then unwrap the Result2. A success whose return code is OK yields the
 * value, with null turned into an empty string. Any other code throws its mapped exception, and a
 * failure rethrows its own exception. When no key is available, the method calls unlock and then
 * lock, and throws a plain Exception.
 */
package asp.lockmail.framework.datasources

import app.security.TokenSource
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.services.AuthenticationService
import asp.lockmail.framework.abs.validation.FetchChallengeResponse
import asp.lockmail.framework.abs.validation.PreauthenticateResponse
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import app.crypto.PasscodeManager
import passcode.Result2

class AppProtectionNonceDataSourceImpl(
    val preferences: LockmailPreferences,
    val service: AuthenticationService,
    val otpService: PasscodeManager
) : TokenSource {
    /**
     * The success data is cast to PreauthenticateResponse, so any other data type throws
     * ClassCastException instead of being reported through the return code.
     */
    override suspend fun getSafetyNetNonce(): String {
        otpService.fetchKey()
            ?.let { otp ->
                // The OTP lock is released as soon as the request finishes, before the response is handled
                (try {
                    // The finally block calls unlock even when preauthenticate throws, so that
                    // exception still passes to the caller.
                    service.preauthenticate(
                        preferences.accountId,
                        preferences.deviceId,
                        otp
                    )
                } finally {
                    otpService.unlock()
                })
                    .let {
                        when (it) {
                            is Result2.Success<*> -> {
                                AppLogger.getInstance().logWarning(
                                    "Finished preauthenticate ABS request with rc: ${
                                        (it.data as PreauthenticateResponse).rc
                                    }"
                                )
                                (it.data as PreauthenticateResponse)
                                    .let { response ->
                                        when (response.rc) {
                                            // Only the OK code returns a value. Every other code
                                            // goes through getExceptionFromCode, and the !! turns
                                            // a code with no mapped exception into a
                                            // NullPointerException.
                                            ABSErrors.OK.rc ->
                                                return response.nonce ?: ""
                                            else ->
                                                throw ABSErrors.getExceptionFromCode(response.rc)!!
                                        }
                                    }
                            }
                            is Result2.Failure -> {
                                // The exception carried by the failure is rethrown unchanged, so
                                // callers see the service's own error type.
                                throw it.exception
                            }
                        }
                    }
            }
            ?: run {
                // A null key never reaches the service. The code calls unlock and then lock, so
                // lock is the last call, unlike the request path, which ends with unlock.
                AppLogger.getInstance().logInfo("OTP generation fails")
                otpService.unlock()
                otpService.lock()
                throw Exception()
            }
    }

    /**
     * Follows the same steps as getSafetyNetNonce but calls fetchChallenge and expects a
     * FetchChallengeResponse as the success data.
     */
    override suspend fun getPlayIntegrityNonce(): String {
        otpService.fetchKey()
            ?.let { otp ->
                // The OTP lock is released as soon as the request finishes, before the response is handled
                (try {
                    service.fetchChallenge(
                        preferences.accountId,
                        preferences.deviceId,
                        otp
                    )
                } finally {
                    otpService.unlock()
                })
                    .let {
                        when (it) {
                            is Result2.Success<*> -> {
                                AppLogger.getInstance().logWarning(
                                    "Finished preauthenticate ABS request with rc: ${
                                        (it.data as FetchChallengeResponse).rc
                                    }"
                                )
                                (it.data as FetchChallengeResponse)
                                    .let { response ->
                                        when (response.rc) {
                                            // An OK code returns the challenge, or an empty string
                                            // when it is null.
                                            ABSErrors.OK.rc ->
                                                return response.challenge ?: ""
                                            else ->
                                                throw ABSErrors.getExceptionFromCode(response.rc)!!
                                        }
                                    }
                            }
                            is Result2.Failure -> {
                                throw it.exception
                            }
                        }
                    }
            }
            ?: run {
                // This is the same no-key fallback as the SafetyNet path: unlock, then lock, then
                // a message-less Exception.
                AppLogger.getInstance().logInfo("OTP generation fails")
                otpService.unlock()
                otpService.lock()
                throw Exception()
            }
    }

}
