package asp.lockmail.core.common.models

/**
 * Parts of Account related to the cryptography.
 */
data class Profile(
    val accountId: Long,
    var mailboxPassword: String,
    var masterKey: String,
    var keys: List<Keys>?
) {
    /**
     * Empty companion, so extension functions can be declared on Profile.
     */
    companion object
}
