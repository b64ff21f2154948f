/*
 * Outcomes of checking a chosen password, including a server failure.
 */
package asp.lockmail.core.common.enums

enum class VerifyPasswordResult {
    Ok,
    PasswordsDoNotMatch,
    PasswordIsWeak,
    PasswordIsEmpty,
    ServerError
}
