/*
 * Immutable value holder for one decrypted payload, where only subject may be null.
 */
package asp.lockmail.core.domain.models.notification

data class DecryptedPayload (
    val id: String,
    val from: String,
    val firstName: String,
    val lastName: String,
    val subject: String?,
    val mailbox: String,
    val uid: Int,
    val uidValidity: Int
)
