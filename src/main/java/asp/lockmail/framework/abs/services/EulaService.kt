/*
 * Declares suspending calls to read and set a client's EULA for an account ID, device ID and otp,
 * with results wrapped in Result2.
 */
package asp.lockmail.framework.abs.services

import asp.lockmail.framework.abs.validation.GetEulaByClientResponse
import asp.lockmail.framework.abs.validation.SetEulaByClientResponse
import passcode.Result2

interface EulaService {
    suspend fun getEulaByClient(accountId: Long, deviceId: String, otp: String): Result2<GetEulaByClientResponse>

    suspend fun setEulaByClient(accountId: Long, deviceId: String, otp: String, eulaVersion: Long): Result2<SetEulaByClientResponse>
}
