package app.mapping

import app.db.AccountProfile
import app.db.CryptoKey
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.common.models.ServerProfile

/**
 * Copies the key material one to one, rowId becoming id.
 */
fun CryptoKey.toKeys(): Keys =
    Keys(
        id = rowId,
        keyId = keyId,
        privateKey = privateKey,
        certificate = certificate,
        profileId = profileId,
        passphrase = passphrase
    )

internal fun Keys.toCryptoKey(): CryptoKey =
    CryptoKey(
        rowId = id,
        keyId = keyId,
        privateKey = privateKey,
        certificate = certificate,
        profileId = profileId,
        passphrase = passphrase
    )

/**
 * Keys are always null here, since AccountProfile holds no keys.
 */
fun AccountProfile.toProfile(): Profile =
    Profile(
        accountId = accountId,
        mailboxPassword = mailboxPassword,
        masterKey = masterKey,
        keys = null
    )

/**
 * Keys are dropped, so toProfile after this never gives the keys back.
 */
internal fun Profile.toAccountProfile(): AccountProfile =
    AccountProfile(
        accountId = accountId,
        mailboxPassword = mailboxPassword,
        masterKey = masterKey
    )

/**
 * Only mailboxPassword and keys go across; accountId and masterKey are left out.
 */
fun Profile.toServerProfile(): ServerProfile =
    ServerProfile(
        mailboxPassword = mailboxPassword,
        keys = keys
    )
