/*
 * Account status, which is either normal or reset with a reason saying why.
 */
package asp.lockmail.core.common.models

sealed class AccountState {
    object Normal : AccountState()
    data class Reseted(val reason: ResetReason): AccountState()

    enum class ResetReason {
        CustomerBlocked,
        InvalidDevice
    }
}
