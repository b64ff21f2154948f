/*
 * Declares suspend storage calls for an account's profile and its key sets, all keyed by account
 * id; fetchCurrentKeys returns a single Keys or null, while fetchKeys returns the whole list.
 */
package app.keystore

import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile

interface AccountProfileDao {
    suspend fun insertProfileWithKeys(profile: Profile, keys: List<Keys>)

    suspend fun fetchProfileByAccountId(accountId: Long): Profile?

    suspend fun deleteProfile(accountId: Long)

    suspend fun fetchCurrentKeys(accountId: Long): Keys?

    suspend fun fetchKeys(accountId: Long): List<Keys>

    suspend fun deleteKeys(accountId: Long)
}
