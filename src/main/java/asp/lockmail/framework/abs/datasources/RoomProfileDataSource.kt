/*
 * Stores and reads account profiles and their keys through ProfileDAO. The imported mapping
 * functions convert between core models and database models on the way in and out. Each method
 * makes one DAO call inside a try block and rethrows any exception as the DatabaseError subtype
 * for that operation, so callers only ever see DatabaseError. No state is kept besides the DAO.
 */
package asp.lockmail.framework.abs.datasources

import app.db.ProfileModel
import app.db.KeysModel
import app.keystore.AccountProfileDao
import app.mapping.toProfile as accountProfileToProfile
import app.mapping.toKeys as cryptoKeyToKeys
import app.mapping.toCryptoKey as keysToCryptoKey
import app.mapping.toAccountProfile as profileToAccountProfile
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.framework.db.dao.ProfileDAO

/**
 * insertProfile and updateProfile are not overrides, so they are reachable only through this
 * concrete type, not through AccountProfileDao.
 */
class RoomProfileDataSource(private val dao: ProfileDAO) : AccountProfileDao {
    override suspend fun insertProfileWithKeys(profile: Profile, keys: List<Keys>) {
        try {
            // The profile and every key are mapped before the DAO call, so a mapping failure is
            // also reported as CannotInsert.
            dao.saveProfileWithKeys(profile.profileToAccountProfile(), keys?.map { it.keysToCryptoKey() })
        } catch (e:Exception){
            throw DatabaseError.CannotInsert("Can not insert profile with keys. profileId=${profile.accountId}")
        }
    }

    @Throws(DatabaseError.CannotInsert::class)
    suspend fun insertProfile(profile: Profile) {
        try {
            dao.insertProfile(profile.profileToAccountProfile())
        } catch (e:Exception){
            throw DatabaseError.CannotInsert("Can not insert profile with id=${profile.accountId}")
        }
    }

    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun updateProfile(profile: Profile) {
        try {
            dao.updateProfile(profile.profileToAccountProfile())
        } catch (e:Exception){
            throw DatabaseError.CannotUpdate("Can not update profile with id=${profile.accountId}")
        }
    }

    override suspend fun deleteProfile(accountId: Long) {
        try {
            dao.deleteProfile(accountId)
        } catch (e: Exception){
            throw DatabaseError.CannotDelete("Can not delete profile by accountId=$accountId")
        }
    }

    override suspend fun deleteKeys(accountId: Long) {
        try {
            dao.deleteKeys(accountId)
        } catch (e:Exception){
            throw DatabaseError.CannotDelete("Can not delete keys by accountId=${accountId}")
        }
    }

    override suspend fun fetchProfileByAccountId(accountId: Long): Profile? {
        return try {
            // A missing row gives null, which passes through as null rather than becoming
            // CannotFetch.
            dao.fetchProfileByAccountId(accountId)?.accountProfileToProfile()
        } catch (e:Exception){
            throw DatabaseError.CannotFetch("Can not fetch profile by account id=$accountId")
        }
    }

    override suspend fun fetchKeys(accountId: Long): List<Keys> {
        return try {
            // An account with no keys yields an empty list, not an error.
            dao.fetchKeys(accountId).map { it.cryptoKeyToKeys() }
        } catch (e:Exception){
            throw DatabaseError.CannotFetch("Can not fetch keys by accountId=$accountId")
        }
    }

    override suspend fun fetchCurrentKeys(accountId: Long): Keys? {
        return try {
            // Null here means no current key was found, and it is returned unchanged.
            dao.fetchCurrentKeys(accountId)?.cryptoKeyToKeys()
        } catch (e:Exception){
            throw DatabaseError.CannotFetch("Can not fetch current keys")
        }
    }

}
