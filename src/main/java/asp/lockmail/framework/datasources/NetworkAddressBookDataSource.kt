/*
 * Implements the address book API by calling a remote service. Each request carries the account id
 * and device id from preferences plus a one-time key from the passcode manager. Every method
 * follows the same sequence: fetch the key, call the service, unlock the manager in a finally
 * block, then unpack the Result2. A Success whose rc equals ABSErrors.OK.rc becomes a domain
 * result. A Success with any other rc is turned into an exception by
 * ABSErrors.getExceptionFromCode and thrown. A Failure is logged and its exception rethrown. The
 * class keeps no state of its own between calls, and preferences are read again on each request.
 */
package asp.lockmail.framework.datasources

import app.crypto.PasscodeManager
import app.keystore.AddressBookApi
import asp.lockmail.core.domain.models.toAddressBookItem
import asp.lockmail.core.domain.models.datasource.AddressLists
import asp.lockmail.core.domain.models.datasource.DataType
import asp.lockmail.core.domain.models.datasource.GetAddressListsResult
import asp.lockmail.core.domain.models.datasource.GetOwnContactDetailsResult
import asp.lockmail.core.domain.models.datasource.GetUserAllCertificatesResult
import asp.lockmail.core.domain.models.datasource.GetUserCertificatesResult
import asp.lockmail.core.domain.models.datasource.GetUserDetailsResult
import asp.lockmail.core.domain.models.datasource.SaveAddressListResult
import asp.lockmail.core.domain.models.datasource.SyncAddressBookResult
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.services.AddressBookService
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import passcode.Result2

/**
 * The preferences supply accountId, deviceId and, for syncing, lastAddressBookSyncDate. In every
 * method, each path that follows a fetchKey call ends with an unlock on otpService, whether the
 * call succeeds or fails.
 */
class NetworkAddressBookDataSource(val preferences: LockmailPreferences,
                                   val otpService: PasscodeManager,
                                   val service: AddressBookService
) : AddressBookApi {
    override suspend fun getOwnContactDetails(): GetOwnContactDetailsResult {
        // The key is fetched before anything else because it is passed to the service as the
        // one-time credential for this single request.
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            // When no key is available, the manager is unlocked and then locked, in that order,
            // before the method gives up. The caller receives a bare Exception with no message,
            // not an ABSErrors exception.
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        // The finally block unlocks the manager even if the service call throws. The unlock also
        // happens before the response code is inspected, so the error branches below run with the
        // manager already unlocked.
        val result = try {
            service.getOwnContactDetails(preferences.accountId, preferences.deviceId, otpResult)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                // A transport-level Success can still carry a server error code, so rc is checked
                // before any field of the response is used. The !! turns a null from
                // getExceptionFromCode into a NullPointerException.
                if (response.rc != ABSErrors.OK.rc) {
                    AppLogger.getInstance().logInfo("Failed to fetch sender from server: ${response.rc}")
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }

                // The response fields are copied positionally into the result. The order must
                // match the GetOwnContactDetailsResult constructor parameters.
                GetOwnContactDetailsResult(response.accountId, response.username, response.firstName, response.lastName, response.title,
                        response.licenseEnd, response.maskedAddress)
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to fetch sender from server: ${result.exception.localizedMessage}")
                throw result.exception
            }
        }
    }

    /**
     * The requested addresses are forwarded to the service unchanged.
     */
    override suspend fun getUserDetails(addresses: List<String>): GetUserDetailsResult {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val result = try {
            service.getUsersDetails(preferences.accountId, preferences.deviceId, otpResult, addresses)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                if (response.rc != ABSErrors.OK.rc) {
                    AppLogger.getInstance().logInfo("Failed to get users details with rc=${response.rc}")
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }

                // A null users list becomes an empty list, so callers never see null. Each user is
                // converted with toAddressBookItem.
                GetUserDetailsResult(response.users?.map {user -> user.toAddressBookItem() } ?: emptyList())
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to get users details: ${result.exception.printStackTrace()}")
                throw result.exception
            }
        }
    }

    /**
     * Only the list ids in requestedListIds are requested from the service.
     */
    override suspend fun getAddressLists2(requestedListIds: List<Int>): GetAddressListsResult {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val result = try {
            service.getAddressLists(preferences.accountId, preferences.deviceId, otpResult, requestedListIds)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                if (response.rc != ABSErrors.OK.rc) {
                    // Unlike the other methods, a bad rc here throws without logging first.
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }

                // A null addressLists is passed through as null, whereas a null addresses inside a
                // group becomes an empty list. For example, a group with listId 3 and null
                // addresses yields AddressLists(3, name, emptyList()).
                GetAddressListsResult(response.addressLists?.map { group ->
                    AddressLists(group.listId, group.name,
                            group.addresses?.map { user -> user.toAddressBookItem() }?: emptyList())
                })
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to sync groups: ${result.exception.localizedMessage} with ${result.exception}")
                throw result.exception
            }
        }
    }

    /**
     * The new list's name and member addresses are sent to the service. The server's listId from
     * the response is returned.
     */
    override suspend fun saveAddressList(name: String, addresses: List<String>): SaveAddressListResult {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val result = try {
            service.saveAddressList(preferences.accountId, preferences.deviceId, otpResult, name, addresses)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                if (response.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }

                // The listId is whatever the server reports. No local id is generated.
                SaveAddressListResult(response.listId)
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to save group: ${result.exception.localizedMessage}")
                throw result.exception
            }
        }
    }

    /**
     * This method returns nothing. On success it only logs, and every error is surfaced by
     * throwing.
     */
    override suspend fun deleteGroups(groupIds: List<Int>) {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }

        val result = try {
            service.deleteAddressList(preferences.accountId, preferences.deviceId, otpResult, groupIds)
        } finally {
            otpService.unlock()
        }
        when (result) {
            is Result2.Success -> {
                // The data is read directly from result.data because nothing besides rc is needed
                // from it.
                if (result.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(result.data.rc)!!
                }

                AppLogger.getInstance().logInfo("Success to delete group")
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to delete group: ${result.exception.localizedMessage}")
                throw result.exception
            }
        }
    }

    /**
     * This method calls the service's getUserAllCertificates endpoint. The only difference from
     * getUserCertificates2 is which service method is called and which result type wraps the
     * certificates.
     */
    override suspend fun getUserAllCertificates(addresses: List<String>): GetUserAllCertificatesResult {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val result = try {
            service.getUserAllCertificates(preferences.accountId, preferences.deviceId, otpResult, addresses)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                // The rc is logged at warning level before it is checked, so both successful and
                // error codes appear in the log.
                AppLogger.getInstance().logWarning("getUserCertificates ABS request successful with rc=${response.rc}")
                if (response.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }
                // userCertificates is passed through as-is, with no null-to-empty conversion.
                GetUserAllCertificatesResult(response.userCertificates)
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logError("getUserCertificates ABS request failure: ${result.exception.localizedMessage}")
                throw result.exception
            }
        }
    }

    /**
     * This method asks the service for address book changes relative to the last stored sync date.
     */
    override suspend fun syncAddressBook(): SyncAddressBookResult {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }

        val result = try {
            // The preference is read inside the try block, so the manager is still unlocked if
            // reading it throws. When no date is stored, a null timestamp is sent.
            val preferenceValue = preferences.lastAddressBookSyncDate
            val syncTimestamp = preferenceValue?.time

            service.syncAddressBook(preferences.accountId, preferences.deviceId, otpResult, syncTimestamp)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                if (response.rc != ABSErrors.OK.rc) {
                    AppLogger.getInstance().logInfo("Failed to sync address book with rc=${response.rc}")
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }

                // The response's dataType string is converted with DataType.getDataTypeFromString.
                // The server timestamp is returned to the caller, and this method does not write
                // lastAddressBookSyncDate itself.
                SyncAddressBookResult(response.timestamp, DataType.getDataTypeFromString(response.dataType), response.data)
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to sync address book: ${result.exception.printStackTrace()}")
                throw result.exception
            }
        }
    }

    /**
     * Apart from the service endpoint and the result type, this follows the same steps as
     * getUserAllCertificates, including logging rc before the check.
     */
    override suspend fun getUserCertificates2(addresses: List<String>): GetUserCertificatesResult {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val result = try {
            service.getUserCertificates(preferences.accountId, preferences.deviceId, otpResult, addresses)
        } finally {
            otpService.unlock()
        }
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                AppLogger.getInstance().logWarning("getUserCertificates ABS request successful with rc=${response.rc}")
                if (response.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(response.rc)!!
                }
                GetUserCertificatesResult(response.userCertificates)
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logError("getUserCertificates ABS request failure: ${result.exception.localizedMessage}")
                throw result.exception
            }
        }
    }

    /**
     * The list identified by listId is sent with its name and addresses. Nothing is returned.
     */
    override suspend fun updateAddressList(listId: Int, name: String, addresses: List<String>) {
        val otpResult = otpService.fetchKey()
        if(otpResult == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")

            otpService.unlock()
            otpService.lock()
            throw Exception()
        }

        val result = try {
            service.updateAddressList(preferences.accountId, preferences.deviceId, otpResult, listId, name, addresses)
        } finally {
            otpService.unlock()
        }
        when (result) {
            is Result2.Success -> {
                if (result.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(result.data.rc)!!
                }

                // On success, the list id and name are logged and nothing else is done.
                AppLogger.getInstance().logInfo("Success to update group: $listId $name")
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logInfo("Failed to update group: ${result.exception.localizedMessage}")
                throw result.exception
            }
        }
    }
}
