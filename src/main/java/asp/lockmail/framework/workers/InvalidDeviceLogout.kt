/*
 * Extension that logs out through the worker with InvalidDevice as the logout reason.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.domain.models.Login

internal suspend fun AuthenticationWorkerImpl.logoutInvalidDevice() {
    logout(Login.SM.Companion.LogoutReason.InvalidDevice)
}
