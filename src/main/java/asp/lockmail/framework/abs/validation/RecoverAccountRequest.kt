/*
 * Account-recovery input: account and device ids, Base64 key material and a continuation token;
 * mailboxPassword alone carries no format constraint.
 */
package asp.lockmail.framework.abs.validation

data class RecoverAccountRequest(
    @AccountId val accountId: Long,
    @DeviceId val deviceId: String,
    @Base64 val authenticator: String,
    @Base64 val profile: String,
    @Base64 val csr: String,
    @Base64 val masterKey: String,
    @Base64 val recoveryKey: String,
    val mailboxPassword: String,
    @Base64 val continuationToken: String
)
