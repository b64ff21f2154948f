/*
 * Reads, saves and deletes an account's locally stored profile and keys through AccountProfileDao,
 * keyed by account id.
 */
package app.gateway

import app.keystore.AccountProfileDao
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile

class LocalProfileGateway(
    private val localProfileDataSource: AccountProfileDao,
) {
    /**
     * Keys and profile are deleted by separate calls; the gateway does not pair them.
     */
    suspend fun deleteKeys(accountId: Long) = localProfileDataSource.deleteKeys(accountId)

    suspend fun deleteProfile(accountId: Long) = localProfileDataSource.deleteProfile(accountId)

    /**
     * Returns a single current key set or null, whereas getKeys returns a list.
     */
    suspend fun getCurrentKeys(accountId: Long): Keys? = localProfileDataSource.fetchCurrentKeys(accountId)

    suspend fun getKeys(accountId: Long): List<Keys> = localProfileDataSource.fetchKeys(accountId)

    suspend fun getProfile(accountId: Long): Profile? = localProfileDataSource.fetchProfileByAccountId(accountId)

    /**
     * Profile and keys go to the DAO together in one insertProfileWithKeys call.
     */
    suspend fun saveProfileWithKeys(
        profile: Profile,
        keys: List<Keys>,
    ) = localProfileDataSource.insertProfileWithKeys(profile, keys)
}
