/*
 * Fetches the client's EULA state from a remote service and records the user's consent to it,
 * signing each request with a one-time pin from the passcode manager. Both methods follow the same
 * order: get the pin, call the service, unlock the passcode manager in a finally block, and then
 * check the outcome. A non-OK return code or a failure result is turned into a thrown exception.
 * getEula maps a successful response into an EulaResult.GetEula, while acceptEula returns nothing
 * on success. The account and device ids are read from preferences on each call.
 */
package asp.lockmail.framework.datasources

import app.keystore.EulaApi
import app.crypto.PasscodeManager
import asp.lockmail.core.data.datasources.model.EulaResult
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.services.EulaService
import asp.lockmail.framework.abs.validation.GetEulaByClientResponse
import asp.lockmail.framework.abs.validation.SetEulaByClientResponse
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import passcode.Result2 as Result

class NetworkEulaDataSource(
    private val preferences: LockmailPreferences,
    private val eulaService: EulaService,
    private val otpService: PasscodeManager
) :
    EulaApi {
    override suspend fun getEula(): EulaResult.GetEula {
        // When fetchKey yields null, the manager is unlocked and then locked again before a plain
        // Exception is thrown, so no request is ever sent without a pin.
        val oneTimePin = otpService.fetchKey() ?: run {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        // The lock is released as soon as the request has returned or failed
        val result = try {
            eulaService.getEulaByClient(
                preferences.accountId,
                preferences.deviceId,
                oneTimePin
            )
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result.Success -> {
                AppLogger.getInstance()
                    .logWarning("Finished getEulaByClient ABS request with rc: ${result.data.rc}")
                // A transport success can still carry a server error: any rc other than
                // ABSErrors.OK's is mapped through ABSErrors to an exception and thrown, so a
                // GetEula is built only for an OK rc.
                if (result.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(result.data.rc)!!
                }
                // The response fields are passed to the constructor in positional order, so the
                // field order here must match EulaResult.GetEula's parameters.
                EulaResult.GetEula(
                    result.data.eulaVersion,
                    result.data.eulaUrl,
                    result.data.needsConsent,
                    result.data.consentedEulaVersion,
                    result.data.consentedEulaURL,
                    result.data.eulaConsentedOn
                )
            }
            is Result.Failure -> {
                AppLogger.getInstance().logWarning(
                    "Finished getEulaByClient ABS request with exception: " +
                            result.exception.apply {
                                // The stack trace is printed while the message is built; apply
                                // returns the exception itself, so its string form is what is
                                // appended to the log text.
                                printStackTrace()
                            }
                )
                throw result.exception
            }
        }
    }

    /**
     * Uses the same pin, unlock and rc-check flow as getEula, passing the accepted eulaVersion to
     * the service as an extra argument.
     */
    override suspend fun acceptEula(eulaVersion: Long) {
        val oneTimePin = otpService.fetchKey() ?: run {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        // The lock is released as soon as the request has returned or failed
        val result = try {
            eulaService.setEulaByClient(
                preferences.accountId,
                preferences.deviceId,
                oneTimePin,
                eulaVersion
            )
        } finally {
            otpService.unlock()
        }
        when (result) {
            is Result.Success -> {
                AppLogger.getInstance()
                    .logWarning("Finished setEulaByClient ABS request with rc: ${result.data.rc}")
                if (result.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(result.data.rc)!!
                }
            }
            is Result.Failure -> {
                AppLogger.getInstance().logWarning(
                    "Finished setEulaByClient ABS request with exception: " +
                            result.exception.apply {
                                printStackTrace()
                            }
                )
                throw result.exception
            }
        }
    }
}
