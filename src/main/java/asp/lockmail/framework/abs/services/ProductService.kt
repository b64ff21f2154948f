/*
 * Declares a suspending update-info lookup that sends the caller's versionCode along with the
 * account, device and otp.
 */
package asp.lockmail.framework.abs.services

import asp.lockmail.framework.abs.validation.GetUpdateInfoResponse
import passcode.Result2

interface ProductService {
    suspend fun getUpdateInfo(accountId: Long, deviceId: String, otp: String, versionCode: Int): Result2<GetUpdateInfoResponse>
}
