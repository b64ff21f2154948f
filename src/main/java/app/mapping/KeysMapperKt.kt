/*
 * Converts keys and profiles between stored models and domain types. Keys map field for field in
 * both directions. A Profile going to ProfileModel loses its keys, so after a round trip through
 * toProfile the keys come back null. toServerProfile keeps only the mailbox password and the keys.
 */
package app.mapping

import app.db.ProfileModel
import app.db.KeysModel
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.common.models.ServerProfile

/**
 * Copies the key material one to one.
 */
fun KeysModel.toKeys(): Keys =
    Keys(
        id = id,
        keyId = keyId,
        privateKey = privateKey,
        certificate = certificate,
        profileId = profileId,
        passphrase = passphrase
    )

internal fun Keys.toCryptoKey(): KeysModel =
    KeysModel(
        id = id,
        keyId = keyId,
        privateKey = privateKey,
        certificate = certificate,
        profileId = profileId,
        passphrase = passphrase
    )

/**
 * Keys are always null here, since ProfileModel holds no keys.
 */
fun ProfileModel.toProfile(): Profile =
    Profile(
        accountId = accountId,
        mailboxPassword = mailboxPassword,
        masterKey = masterKey,
        keys = null
    )

/**
 * ProfileModel has no keys field, so any keys on this Profile are dropped here.
 */
internal fun Profile.toAccountProfile(): ProfileModel =
    ProfileModel(
        accountId = accountId,
        mailboxPassword = mailboxPassword,
        masterKey = masterKey
    )

fun Profile.toServerProfile(): ServerProfile =
    ServerProfile(
        mailboxPassword = mailboxPassword,
        keys = keys
    )
