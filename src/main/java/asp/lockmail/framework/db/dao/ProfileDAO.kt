/*
 * Room data-access interface that stores one profile per account and the key rows linked to it,
 * where the keys table's profileId holds the account id. saveProfileWithKeys writes the profile
 * first and then each key inside one transaction.
 */
package asp.lockmail.framework.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.db.ProfileModel
import app.db.KeysModel
import com.ralvetro.crypttalk.logging.AppLogger

@Dao
interface ProfileDAO {
    @Query("SELECT * FROM profile WHERE profile.accountId = :accountId")
    suspend fun fetchProfileByAccountId(accountId: Long) : ProfileModel?

    @Query("SELECT * FROM keys WHERE profileId = :accountId")
    suspend fun fetchKeys(accountId: Long) : List<KeysModel>

    @Transaction
    suspend fun saveProfileWithKeys(profile: ProfileModel, keys: List<KeysModel>?) {
        // REPLACE means a profile whose primary key already exists overwrites the stored row
        // instead of failing.
        insertProfile(profile)
        // A key that fails to insert is logged and skipped; the rest are still inserted.
        keys?.forEach {
            try{
                // With Room's default ABORT strategy, a conflicting key throws here.
                insertKey(it)
            } catch (e: Exception) {
                AppLogger.getInstance().logError(e.localizedMessage
                    ?: e.stackTraceToString())
            }
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfile(profile: ProfileModel?)

    @Query("DELETE FROM Profile WHERE accountId = :accountId")
    suspend fun deleteProfile(accountId: Long)

    @Insert
    suspend fun insertKey(key: KeysModel?)

    @Update
    suspend fun updateProfile(profile: ProfileModel)

    /**
     * The current keys are the row with the highest id for that profile, or null when none exist.
     */
    @Query("SELECT * FROM keys WHERE profileId = :accountId order by id desc limit 1")
    suspend fun fetchCurrentKeys(accountId: Long): KeysModel?

    @Query("DELETE FROM Keys WHERE profileId = :accountId")
    suspend fun deleteKeys(accountId: Long)
}
