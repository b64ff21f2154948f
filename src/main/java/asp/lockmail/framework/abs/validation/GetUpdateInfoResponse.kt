/*
 * Carries update info with a result code: package name, version name, version code and deploy
 * date.
 */
package asp.lockmail.framework.abs.validation

import java.util.Date

data class GetUpdateInfoResponse(
        @ReturnCode val rc: Int,
        val packageName: String,
        val versionName: String,
        val VersionCode: Int,
        val deployDate: Date
)
