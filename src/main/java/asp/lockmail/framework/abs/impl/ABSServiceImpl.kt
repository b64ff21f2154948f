/*
 * Exposes the authentication, address book, EULA, product and bug report service interfaces
 * through a single ABSServerService, using one pattern in every method. Each method packs its
 * arguments into a request object, checks it with Validator, sends it, checks the response body
 * with Validator, and returns a Result. A failed local check becomes ABSValidationException with
 * code 100. An unsuccessful response becomes ABSIOException carrying the error body text.
 * Exceptions thrown while sending or reading the response are returned inside Result.Failure
 * instead of escaping. The class keeps no state beyond its two constructor values, and only the
 * bug report path reads config.
 */
package asp.lockmail.framework.abs.impl

import asp.lockmail.core.domain.models.AttachmentEntry
import asp.lockmail.framework.abs.api.ABSServiceConfig
import asp.lockmail.framework.abs.models.ABSCredentialsNeededException
import asp.lockmail.framework.abs.models.ABSIOException
import asp.lockmail.framework.abs.models.ABSValidationException
import asp.lockmail.framework.abs.services.ABSServerService
import asp.lockmail.framework.abs.services.AddressBookService
import asp.lockmail.framework.abs.services.AuthenticationService
import asp.lockmail.framework.abs.services.BugreportService
import asp.lockmail.framework.abs.services.EulaService
import asp.lockmail.framework.abs.services.ProductService
import asp.lockmail.framework.abs.validation.ActivateDeviceRequest
import asp.lockmail.framework.abs.validation.ActivateDeviceResponse
import asp.lockmail.framework.abs.validation.AddressRequestEntry
import asp.lockmail.framework.abs.validation.AuthenticateRequest
import asp.lockmail.framework.abs.validation.AuthenticateResponse
import asp.lockmail.framework.abs.validation.CompleteAuthenticationRequest
import asp.lockmail.framework.abs.validation.CompleteAuthenticationResponse
import asp.lockmail.framework.abs.validation.CompleteChangePasswordRequest
import asp.lockmail.framework.abs.validation.CompleteChangePasswordResponse
import asp.lockmail.framework.abs.validation.CompleteRecoveryRequest
import asp.lockmail.framework.abs.validation.CompleteRecoveryResponse
import asp.lockmail.framework.abs.validation.CompleteRegistrationRequest
import asp.lockmail.framework.abs.validation.CompleteRegistrationResponse
import asp.lockmail.framework.abs.validation.CompleteSyncProfileRequest
import asp.lockmail.framework.abs.validation.CompleteSyncProfileResponse
import asp.lockmail.framework.abs.validation.DeleteAddressListRequest
import asp.lockmail.framework.abs.validation.DeleteAddressListResponse
import asp.lockmail.framework.abs.validation.EmailAddressEntry
import asp.lockmail.framework.abs.validation.FetchChallengeRequest
import asp.lockmail.framework.abs.validation.FetchChallengeResponse
import asp.lockmail.framework.abs.validation.GetAddressListsRequest
import asp.lockmail.framework.abs.validation.GetAddressListsResponse
import asp.lockmail.framework.abs.validation.GetEulaByClientRequest
import asp.lockmail.framework.abs.validation.GetEulaByClientResponse
import asp.lockmail.framework.abs.validation.GetOwnContactDetailsRequest
import asp.lockmail.framework.abs.validation.GetOwnContactDetailsResponse
import asp.lockmail.framework.abs.validation.GetUpdateInfoRequest
import asp.lockmail.framework.abs.validation.GetUpdateInfoResponse
import asp.lockmail.framework.abs.validation.GetUserAllCertificatesRequest
import asp.lockmail.framework.abs.validation.GetUserAllCertificatesResponse
import asp.lockmail.framework.abs.validation.GetUserCertificatesRequest
import asp.lockmail.framework.abs.validation.GetUserCertificatesResponse
import asp.lockmail.framework.abs.validation.GetUserDetailsRequest
import asp.lockmail.framework.abs.validation.GetUserDetailsResponse
import asp.lockmail.framework.abs.validation.ListIdEntry
import asp.lockmail.framework.abs.validation.LogoutRequest
import asp.lockmail.framework.abs.validation.LogoutResponse
import asp.lockmail.framework.abs.validation.PreauthenticateRequest
import asp.lockmail.framework.abs.validation.PreauthenticateResponse
import asp.lockmail.framework.abs.validation.RecoverAccountRequest
import asp.lockmail.framework.abs.validation.RecoverAccountResponse
import asp.lockmail.framework.abs.validation.RegisterPasswordRequest
import asp.lockmail.framework.abs.validation.RegisterPasswordResponse
import asp.lockmail.framework.abs.validation.RegisterRecoveryKeyRequest
import asp.lockmail.framework.abs.validation.RegisterRecoveryKeyResponse
import asp.lockmail.framework.abs.validation.SaveAddressListRequest
import asp.lockmail.framework.abs.validation.SaveAddressListResponse
import asp.lockmail.framework.abs.validation.SendBugReportResponse
import asp.lockmail.framework.abs.validation.SetEulaByClientRequest
import asp.lockmail.framework.abs.validation.SetEulaByClientResponse
import asp.lockmail.framework.abs.validation.StartAuthenticationRequest
import asp.lockmail.framework.abs.validation.StartAuthenticationResponse
import asp.lockmail.framework.abs.validation.StartChangePasswordRequest
import asp.lockmail.framework.abs.validation.StartChangePasswordResponse
import asp.lockmail.framework.abs.validation.StartRecoveryRequest
import asp.lockmail.framework.abs.validation.StartRecoveryResponse
import asp.lockmail.framework.abs.validation.StartSyncProfileRequest
import asp.lockmail.framework.abs.validation.StartSyncProfileResponse
import asp.lockmail.framework.abs.validation.SyncAddressBookRequest
import asp.lockmail.framework.abs.validation.SyncAddressBookResponse
import asp.lockmail.framework.abs.validation.UpdateAddressListRequest
import asp.lockmail.framework.abs.validation.UpdateAddressListResponse
import asp.lockmail.framework.abs.validation.Validator
import asp.lockmail.framework.abs.validation.VerifyEmailRequest
import asp.lockmail.framework.abs.validation.VerifyEmailResponse

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import passcode.Result2 as Result

/**
 * apiService is the only transport and config the only source of device facts. Methods identify
 * the caller in three ways. Email plus device id is used by activation, authentication start and
 * completion, recovery start and completion, and email verification. Account id plus device id
 * plus continuation token is used by password and recovery key registration, registration
 * completion and account recovery. Account id plus device id plus otp is used by every other call
 * except the bug report. A local validation failure carries code 100 in every method, whichever
 * direction failed.
 */
class ABSServiceImpl(private val apiService: ABSServerService,
                     private val config: ABSServiceConfig) :
     AuthenticationService, AddressBookService, EulaService, ProductService, BugreportService {

    /**
     * Sends email and device id as one request. A false request check returns Failure without
     * touching apiService. A successful response is only returned as Success after its body also
     * passes Validator.
     */
    override suspend fun activateDevice(email: String,
                                        deviceId: String): Result<ActivateDeviceResponse> {
            val activateDeviceRequestObj = ActivateDeviceRequest(email, deviceId)

            // This check runs before the try block, so anything Validator throws here reaches the
            // caller instead of becoming Failure. This holds for the request check in every
            // method.
            if (!Validator.validate(activateDeviceRequestObj, null))
                return Result.Failure(ABSValidationException(100, "ActivateDevice request validation error."))

            return try {
                val response = apiService.activateDevice(activateDeviceRequestObj)

                if (response.isSuccessful) {
                    // body()!! throws when a successful response has no body. That throw is caught
                    // below and returned as Failure, so an empty success never reaches the caller
                    // as Success. The same holds for every `!!` on body() in this class.
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "ActivateDevice response validation error."))
                } else {
                    // When errorBody() is null, the ABSIOException gets a null message. Otherwise
                    // the whole error body is read as one string and becomes the message.
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                // Catches anything thrown by the network call, by the `!!` on a missing body or by
                // reading the error body, and returns that exception unchanged inside Failure.
                Result.Failure(e)
            }
    }

    /**
     * Picks one of two server endpoints by playIntegritySupported. jws and pushToken are sent on
     * both paths, while nonce only reaches the server on the path where playIntegritySupported is
     * false.
     */
    override suspend fun authenticate(accountId: Long,
                                      deviceId: String,
                                      otp: String,
                                      pushToken: String?,
                                      jws: String,
                                      playIntegritySupported: Boolean,
                                      nonce: String?): Result<AuthenticateResponse> {
            // The last constructor slot is given null here. This object is the one Validator
            // checks and the one the Play Integrity endpoint receives.
            val authenticateRequestObj = AuthenticateRequest(accountId, deviceId, otp, pushToken, jws, null)

            if (!Validator.validate(authenticateRequestObj, null))
                return Result.Failure(ABSValidationException(100, "Authenticate request validation error."))

            return try {
                // With true, the already checked object goes to authenticatePlayIntegrity. With
                // false, a second AuthenticateRequest with nonce in the last slot goes to
                // authenticate. For example, nonce "n1" with false sends "n1", while the same
                // nonce with true sends null.
                val response = if (playIntegritySupported)
                    apiService.authenticatePlayIntegrity(authenticateRequestObj)
                else
                    apiService.authenticate(AuthenticateRequest(accountId, deviceId, otp, pushToken, jws, nonce))

                // Both endpoints return the same response type, so one success test and one body
                // check cover either branch.
                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "Authenticate request validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Email-keyed, with no otp. The authenticator and salt go to the server in one request, and
     * the result is only handed back after the body passes Validator.
     */
    override suspend fun completeAuthentication(email: String,
                                                deviceId: String,
                                                authenticator: String,
                                                salt: String): Result<CompleteAuthenticationResponse> {
            val completeAuthenticationRequestObj =
                CompleteAuthenticationRequest(email, deviceId, authenticator, salt)

            // All four values are checked together before sending. Any failure returns the same
            // code 100 with the request message, and no network call is made.
            if (!Validator.validate(completeAuthenticationRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "CompleteAuthentication request validation error."))

            return try {
                val response = apiService.completeAuthentication(completeAuthenticationRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "CompleteAuthentication response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Sends the otp together with the new authenticator and masterKey in one request. Nothing in
     * this class links the call to an earlier startChangePassword, so pairing the two is left to
     * the caller and the server.
     */
    override suspend fun completeChangePassword(accountId: Long,
                                        deviceId: String,
                                        otp: String,
                                        authenticator: String,
                                        masterKey: String): Result<CompleteChangePasswordResponse> {
            // Values are passed by position. The compiler cannot catch a swap between the String
            // parameters, so the order here decides which field each value lands in.
            val completeChangePasswordRequestObj = CompleteChangePasswordRequest(accountId, deviceId, otp,
                authenticator, masterKey)

            if (!Validator.validate(completeChangePasswordRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "CompleteChangePassword request validation error."))

            return try {
                val response = apiService.completeChangePassword(completeChangePasswordRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "CompleteChangePassword response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Email-keyed like startRecovery, but it carries only the authenticator and no salt. Success
     * or failure follows the same three outcomes as the other methods.
     */
    override suspend fun completeRecovery(email: String,
                                          deviceId: String,
                                          authenticator: String): Result<CompleteRecoveryResponse> {
            val completeRecoveryRequestObj =
                CompleteRecoveryRequest(email, deviceId, authenticator)

            if (!Validator.validate(completeRecoveryRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "CompleteRecovery request validation error."))

            // A non-success status is never inspected for its code here. Any non-success,
            // including 401, becomes ABSIOException with the error body text.
            return try {
                val response = apiService.completeRecovery(completeRecoveryRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "CompleteRecovery response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Every secret and token given here goes into the single request unchanged.
     */
    override suspend fun completeRegistration(accountId: Long,
                                              deviceId: String,
                                              continuationToken: String,
                                              authenticator: String,
                                              recoveryKeyAuthenticator: String,
                                              profile: String,
                                              csr: String,
                                              masterKey: String,
                                              recoveryKey: String,
                                              mailboxPassword: String): Result<CompleteRegistrationResponse> {
            // All ten values are passed by position. Because nine of them are Strings, a swapped
            // pair would still compile and be sent, so this order must stay in step with
            // CompleteRegistrationRequest's parameter order.
            val completeRegistrationRequestObj = CompleteRegistrationRequest(
                accountId,
                deviceId,
                continuationToken,
                authenticator,
                recoveryKeyAuthenticator,
                profile,
                csr,
                masterKey,
                recoveryKey,
                mailboxPassword
            )

            // All ten values are checked locally before sending. A failure returns early, so none
            // of the secrets are passed to apiService on that path.
            if (!Validator.validate(completeRegistrationRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "CompleteRegistration request validation error."))

            return try {
                // The continuation token travels in this same request, so this call needs no otp,
                // unlike the account-id calls further down.
                val response = apiService.completeRegistration(completeRegistrationRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "CompleteRegistration response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Same four-value shape as startSyncProfile: account id, device id, otp and authenticator. It
     * sends them to the completion endpoint and returns its validated body.
     */
    override suspend fun completeSyncProfile(accountId: Long,
                                             deviceId: String,
                                             otp: String,
                                             authenticator: String): Result<CompleteSyncProfileResponse> {
            val completeSyncProfileRequestObj = CompleteSyncProfileRequest(accountId, deviceId, otp, authenticator)

            if (!Validator.validate(completeSyncProfileRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "CompleteSyncProfileRequest request validation error."))

            return try {
                // Only one request is made. A retry after a Failure is up to the caller, who gets
                // back whichever exception or validation error stopped this one.
                val response = apiService.completeSyncProfile(completeSyncProfileRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "CompleteSyncProfileRequest response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Removes address lists by numeric id. The plain ints from the caller are turned into the
     * entry objects the request type holds.
     */
    override suspend fun deleteAddressList(accountId: Long,
                                           deviceId: String,
                                           otp: String,
                                           remove: List<Int>): Result<DeleteAddressListResponse> {
            // Keeps order and duplicates: [3, 7, 3] becomes three ListIdEntry values 3, 7 and 3.
            // An empty list becomes an empty list, and whether that passes is decided by
            // Validator.
            val removeList = remove.map { ListIdEntry(it) }

            val deleteAddressListRequestObj =
                DeleteAddressListRequest(accountId, deviceId, otp, removeList)

            if (!Validator.validate(deleteAddressListRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "DeleteAddressList request validation error."))

            return try {
                val response = apiService.deleteAddressList(deleteAddressListRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "DeleteAddressList response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Sends the account id, device id and otp to get a challenge. The response's content is passed
     * back untouched once it passes Validator.
     */
    override suspend fun fetchChallenge(
        accountId: Long,
        deviceId: String,
        otp: String
    ): Result<FetchChallengeResponse> {
            val fetchChallengeRequestObj = FetchChallengeRequest(accountId, deviceId, otp)

            if (!Validator.validate(fetchChallengeRequestObj, null))
                return Result.Failure(ABSValidationException(100, "fetchChallenge request validation error."))

            // There is no special status handling here. Every non-success becomes ABSIOException
            // with the error body text.
            return try {
                val response = apiService.fetchChallenge(fetchChallengeRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "fetchChallenge request validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Fetches the address lists named by id. The caller's ints become ListIdEntry values before
     * the request is built.
     */
    override suspend fun getAddressLists(accountId: Long,
                                         deviceId: String,
                                         otp: String,
                                         requestedListIds: List<Int>): Result<GetAddressListsResponse> {
            // Order and duplicates are kept as given, for example [1, 2] gives ListIdEntry(1) then
            // ListIdEntry(2). An empty input gives an empty list, leaving the decision to
            // Validator and the server.
            val requestedListIdsList = requestedListIds.map { ListIdEntry(it) }

            val getAddressListsRequestObj = GetAddressListsRequest(accountId, deviceId, otp, requestedListIdsList)

            if (!Validator.validate(getAddressListsRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "GetAddressLists request validation error."))

            return try {
                val response = apiService.getAddressLists(getAddressListsRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "GetAddressLists response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Asks for the EULA using the otp-carrying account credentials. The returned body is checked
     * the same way as in every other method.
     */
    override suspend fun getEulaByClient(
        accountId: Long,
        deviceId: String,
        otp: String
    ): Result<GetEulaByClientResponse> {
        val getEulaByClientRequestObj = GetEulaByClientRequest(accountId, deviceId, otp)

        if (!Validator.validate(getEulaByClientRequestObj, null))
            return Result.Failure(ABSValidationException(100, "getEulaByClient request validation error."))

        // A body that fails Validator and a status that is not a success both end as Failure. Only
        // the exception type and message tell them apart: ABSValidationException versus
        // ABSIOException.
        return try {
            val response = apiService.getEulaByClient(getEulaByClientRequestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "getEulaByClient response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Reads the caller's own contact details using only the three credential values. No extra
     * parameters are added to the request.
     */
    override suspend fun getOwnContactDetails(accountId: Long,
                                              deviceId: String,
                                              otp: String):
            Result<GetOwnContactDetailsResponse> {
            val getOwnContactDetailsRequestObj = GetOwnContactDetailsRequest(accountId, deviceId, otp)

            if (!Validator.validate(getOwnContactDetailsRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "GetOwnContactDetails request validation error."))

            return try {
                val response = apiService.getOwnContactDetails(getOwnContactDetailsRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "GetOwnContactDetails response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * versionCode is passed through as given, with no range check here. Any limit on it comes from
     * Validator or the server.
     */
    override suspend fun getUpdateInfo(
        accountId: Long,
        deviceId: String,
        otp: String,
        versionCode: Int
    ): Result<GetUpdateInfoResponse> {
        val requestObj = GetUpdateInfoRequest(accountId, deviceId, otp, versionCode)

        if (!Validator.validate(requestObj, null))
            return Result.Failure(ABSValidationException(100, "getUpdateInfo request validation error."))

        return try {
            val response = apiService.getUpdateInfo(requestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "getUpdateInfo response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Requests all certificates for each listed address. Each address string is wrapped before the
     * request object is built.
     */
    override suspend fun getUserAllCertificates(
        accountId: Long,
        deviceId: String,
        otp: String,
        addresses: List<String>
    ): Result<GetUserAllCertificatesResponse> {
        // Order is kept and nothing is deduplicated: ["a", "b"] gives two AddressRequestEntry
        // values in that order, and an empty list gives an empty list.
        val addressEntries: List<AddressRequestEntry> = addresses.map { address ->
            AddressRequestEntry(address)
        }

        val requestObj = GetUserAllCertificatesRequest(accountId, deviceId, otp, addressEntries)

        if (!Validator.validate(requestObj, null))
            return Result.Failure(ABSValidationException(100, "GetUserCertificates request validation error."))

        return try {
            val response = apiService.getUserAllCertificates(requestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "GetUserAllCertificates response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Same inputs and the same address wrapping as getUserAllCertificates. Only the endpoint
     * called and the response type differ.
     */
    override suspend fun getUserCertificates(
        accountId: Long,
        deviceId: String,
        otp: String,
        addresses: List<String>
    ): Result<GetUserCertificatesResponse> {
        val addressEntries: List<AddressRequestEntry> = addresses.map { address ->
            AddressRequestEntry(address)
        }

        // The request carries the wrapped addresses after the three credential values. Validator
        // sees the whole object, including each entry.
        val requestObj = GetUserCertificatesRequest(accountId, deviceId, otp, addressEntries)

        if (!Validator.validate(requestObj, null))
            return Result.Failure(ABSValidationException(100, "GetUserCertificates request validation error."))

        return try {
            val response = apiService.getUserCertificates(requestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "GetUserCertificates response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Same address wrapping as the certificate lookups, sent to the user details endpoint. Each
     * address string becomes one entry in the same order.
     */
    override suspend fun getUsersDetails(
        accountId: Long,
        deviceId: String,
        otp: String,
        addresses: List<String>
    ): Result<GetUserDetailsResponse> {
        val addressEntries: List<AddressRequestEntry> = addresses.map { address ->
            AddressRequestEntry(address)
        }

        val requestObj = GetUserDetailsRequest(accountId, deviceId, otp, addressEntries)

        if (!Validator.validate(requestObj, null))
            return Result.Failure(ABSValidationException(100, "SyncAddressBook request validation error."))

        return try {
            // A body that fails Validator comes back as code 100 like everywhere else. The
            // exception message is the only thing that differs from the other methods.
            val response = apiService.getUsersDetails(requestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "SyncAddressBook response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Sends the three credential values to end the session on the server. This class keeps no
     * session state, so nothing is cleared locally.
     */
    override suspend fun logout(accountId: Long,
                                deviceId: String,
                                otp: String): Result<LogoutResponse> {
            val logoutRequestObj = LogoutRequest(accountId, deviceId, otp)

            if (!Validator.validate(logoutRequestObj, null))
                return Result.Failure(ABSValidationException(100, "Logout request validation error."))

            return try {
                val response = apiService.logout(logoutRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "Logout response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Sends the three credential values and returns the validated response. Any outcome other than
     * a valid body comes back as one of the Failure variants described for the class.
     */
    override suspend fun preauthenticate(accountId: Long,
                                         deviceId: String,
                                         otp: String):
            Result<PreauthenticateResponse> {
            val credentialsObj = PreauthenticateRequest(accountId, deviceId, otp)

            if (!Validator.validate(credentialsObj, null))
                return Result.Failure(ABSValidationException(100, "Preauthenticate request validation error."))

            return try {
                val response = apiService.preauthenticate(credentialsObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "Preauthenticate request validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Carries the same key material as completeRegistration apart from recoveryKeyAuthenticator.
     * Here continuationToken is the last parameter instead of the third, which matters to callers
     * passing values by position.
     */
    override suspend fun recoverAccount(
        accountId: Long,
        deviceId: String,
        authenticator: String,
        profile: String,
        csr: String,
        masterKey: String,
        recoveryKey: String,
        mailboxPassword: String,
        continuationToken: String
    ): Result<RecoverAccountResponse> {
        // Passed by position in parameter order. A swap among the String values would compile, so
        // this order must stay in step with RecoverAccountRequest.
        val recoveryAccountRequestObj = RecoverAccountRequest(
            accountId,
            deviceId,
            authenticator,
            profile,
            csr,
            masterKey,
            recoveryKey,
            mailboxPassword,
            continuationToken)

        if (!Validator.validate(recoveryAccountRequestObj, null))
            return Result.Failure(ABSValidationException(100, "RecoverAccount request validation error."))

        return try {
            val response = apiService.recoverAccount(recoveryAccountRequestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "RecoverAccount response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Registers the authenticator using a continuation token instead of an otp. The shape matches
     * registerRecoveryKey exactly, so the endpoint called is the only difference between the two.
     */
    override suspend fun registerPassword(accountId: Long,
                                      deviceId: String,
                                      continuationToken: String,
                                      authenticator: String):
            Result<RegisterPasswordResponse> {
            val registerPasswordObj = RegisterPasswordRequest(accountId, deviceId, continuationToken, authenticator)

            if (!Validator.validate(registerPasswordObj, null))
                return Result.Failure(ABSValidationException(100, "RegisterPassword request validation error."))

            return try {
                val response = apiService.registerPassword(registerPasswordObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "RegisterPassword response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Same four values as registerPassword, in the same order. The request goes to the recovery
     * key endpoint instead.
     */
    override suspend fun registerRecoveryKey(accountId: Long,
                                             deviceId: String,
                                             continuationToken: String,
                                             authenticator: String):
            Result<RegisterRecoveryKeyResponse> {
            val registerRecoveryKeyObj = RegisterRecoveryKeyRequest(accountId, deviceId, continuationToken,
                authenticator)

            if (!Validator.validate(registerRecoveryKeyObj, null))
                return Result.Failure(ABSValidationException(100, "RegisterRecoveryKey request validation error."))

            return try {
                val response = apiService.registerRecoveryKey(registerRecoveryKeyObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "RegisterRecoveryKey response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Creates a named address list from plain address strings. The strings are wrapped before the
     * request is built and checked.
     */
    override suspend fun saveAddressList(
        accountId: Long,
        deviceId: String,
        otp: String,
        name: String,
        addresses: List<String>
    ): Result<SaveAddressListResponse> {
            // Addresses become EmailAddressEntry values, not the AddressRequestEntry used by the
            // certificate and details lookups. Order and duplicates are kept, and name is sent
            // unchanged.
            val emailAddressesList = addresses.map { EmailAddressEntry(it) }

            val saveAddressListRequestObj = SaveAddressListRequest(accountId, deviceId, otp, name, emailAddressesList)

            if (!Validator.validate(saveAddressListRequestObj, null))
                return Result.Failure(ABSValidationException(100, "SaveAddressList request validation error."))

            return try {
                val response = apiService.saveAddressList(saveAddressListRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "SaveAddressList response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Unlike every other method here, there is no request Validator step. Only the response body
     * is checked before Success is returned.
     */
    override suspend fun sendBugReport(
        accountId: Long,
        email: String,
        bundleId: String,
        clientVersion: String,
        subject: String,
        description: String,
        component: String,
        severity: String,
        jailbreakStatus: String,
        files: List<AttachmentEntry>
    ): Result<SendBugReportResponse> {
        // Both values are read from config on every call instead of being passed in. They are the
        // only place this class uses config.
        val clientOSVersion = config.clientOSVersion()
        val deviceType = config.deviceType()

        // Builds one form part per attachment, all under the same field name "files", with the
        // attachment's name as the part's file name. Two attachments give an array of size 2, and
        // none gives an empty array.
        val parts: Array<MultipartBody.Part> = Array(files.size) {
            // Every attachment's data is labelled application/octet-stream, whatever its actual
            // content.
            val requestBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), files[it].data)
            MultipartBody.Part.createFormData("files", files[it].name, requestBody)
        }

        // Text fields go into a map keyed by form field name, and those keys are what the server
        // receives. Because of that, accountId travels as userId and subject as shortDescription.
        val map: HashMap<String, RequestBody> = hashMapOf()
        val textType = "text/plain".toMediaTypeOrNull()

        // The account id is sent as its decimal text, so 42 becomes "42".
        map["userId"] = RequestBody.create(textType, accountId.toString())
        map["email"] = RequestBody.create(textType, email)
        map["bundleId"] = RequestBody.create(textType, bundleId)
        map["clientVersion"] = RequestBody.create(textType, clientVersion)
        map["osVersion"] = RequestBody.create(textType, clientOSVersion)
        map["deviceType"] = RequestBody.create(textType, deviceType)
        map["shortDescription"] = RequestBody.create(textType, subject)
        map["description"] = RequestBody.create(textType, description)
        map["component"] = RequestBody.create(textType, component)
        map["severity"] = RequestBody.create(textType, severity)
        map["jailbreakStatus"] = RequestBody.create(textType, jailbreakStatus)

        return try {
            // The file parts and the text map go out together in one multipart call. Anything
            // thrown while sending is returned as Failure.
            val response = apiService.sendBugReport(parts, map)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "SendBugReport response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Records the accepted EULA version as a Long. The value is sent exactly as given, and any
     * bound on it is left to Validator and the server.
     */
    override suspend fun setEulaByClient(
        accountId: Long,
        deviceId: String,
        otp: String,
        eulaVersion: Long
    ): Result<SetEulaByClientResponse> {
        val setEulaByClientRequestObj = SetEulaByClientRequest(accountId, deviceId, otp, eulaVersion)

        if (!Validator.validate(setEulaByClientRequestObj, null))
            return Result.Failure(ABSValidationException(100, "setEulaByClient request validation error."))

        return try {
            val response = apiService.setEulaByClient(setEulaByClientRequestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "setEulaByClient response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Email-keyed, and the only method that treats a 401 differently. That gives callers a
     * separate signal that credentials are needed.
     */
    override suspend fun startAuthentication(email: String,
                                             deviceId: String,
                                             authenticator: String,
                                             salt: String):
            Result<StartAuthenticationResponse> {
            val startAuthenticationRequestObj =
                StartAuthenticationRequest(email, deviceId, authenticator, salt)

            if (!Validator.validate(startAuthenticationRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "StartAuthentication request validation error."))

            return try {
                val response = apiService.startAuthentication(startAuthenticationRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "StartAuthentication response validation error."))
                } else {
                    // A 401 returns ABSCredentialsNeededException with response.code() and
                    // response.message(), and does not read the error body. Every other
                    // non-success status still becomes ABSIOException, as does a 401 from any
                    // other method.
                    if (response.code() == 401) {
                        Result.Failure(ABSCredentialsNeededException(response.code(), response.message()))
                    } else
                        Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Opens a password change with the current otp and an authenticator. completeChangePassword
     * later carries the new masterKey.
     */
    override suspend fun startChangePassword(accountId: Long,
                                             deviceId: String,
                                             otp: String,
                                             authenticator: String):
            Result<StartChangePasswordResponse> {
            val startChangePasswordRequestObj = StartChangePasswordRequest(
                accountId, deviceId, otp, authenticator)

            if (!Validator.validate(startChangePasswordRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "StartChangePassword request validation error."))

            return try {
                val response = apiService.startChangePassword(startChangePasswordRequestObj)

                // The else branch has no braces, but it behaves like the other methods: any
                // non-success becomes ABSIOException.
                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "StartChangePassword response validation error."))
                } else
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Email-keyed like startAuthentication, with the same four values. Here a 401 gets no special
     * handling and becomes ABSIOException like any other failed status.
     */
    override suspend fun startRecovery(email: String,
                                       deviceId: String,
                                       authenticator: String,
                                       salt: String):
            Result<StartRecoveryResponse> {
            val startRecoveryRequestObj = StartRecoveryRequest(email, deviceId, authenticator, salt)

            if (!Validator.validate(startRecoveryRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "StartRecovery request validation error."))

            return try {
                val response = apiService.startRecovery(startRecoveryRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "StartRecovery response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Opens a profile sync with the same four values completeSyncProfile later sends. The
     * validated response body is returned as is.
     */
    override suspend fun startSyncProfile(accountId: Long,
                                          deviceId: String,
                                          otp: String,
                                          authenticator: String):
            Result<StartSyncProfileResponse> {
            val startSyncProfileRequestObj = StartSyncProfileRequest(accountId, deviceId, otp, authenticator)

            if (!Validator.validate(startSyncProfileRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "StartSyncProfileRequest request validation error."))

            return try {
                val response = apiService.startSyncProfile(startSyncProfileRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "StartSyncProfileRequest response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Requests address book changes. timestamp is nullable and passed through unchanged, so a null
     * reaches the request object and the server decides what a missing timestamp means.
     */
    override suspend fun syncAddressBook(
        accountId: Long,
        deviceId: String,
        otp: String,
        timestamp: Long?
    ): Result<SyncAddressBookResponse> {
        // A null timestamp still goes through Validator here. Whether it passes depends on that
        // check, not on this method.
        val requestObj = SyncAddressBookRequest(accountId, deviceId, otp, timestamp)

        if (!Validator.validate(requestObj, null))
            return Result.Failure(ABSValidationException(100, "SyncAddressBook request validation error."))

        return try {
            val response = apiService.syncAddressBook(requestObj)

            if (response.isSuccessful) {
                if (Validator.validate(response.body()!!, null))
                    Result.Success(response.body()!!)
                else
                    Result.Failure(ABSValidationException(100, "SyncAddressBook response validation error."))
            } else {
                Result.Failure(ABSIOException(response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Replaces the name and addresses of the list identified by listId. The addresses are wrapped
     * the same way as in saveAddressList.
     */
    override suspend fun updateAddressList(accountId: Long,
                                           deviceId: String,
                                           otp: String,
                                           listId: Int,
                                           name: String,
                                           addresses: List<String>):
    Result<UpdateAddressListResponse> {
    // Order and duplicates are kept, so ["a", "a"] gives two EmailAddressEntry values. An empty
    // list is sent as empty if Validator allows it.
    val emailAddressesList = addresses.map { EmailAddressEntry(it) }

            val updateAddressListRequestObj = UpdateAddressListRequest(
                accountId,
                deviceId,
                otp,
                listId,
                name,
                emailAddressesList
            )

            if (!Validator.validate(updateAddressListRequestObj, null))
                return Result.Failure(ABSValidationException(100,
                    "UpdateAddressList request validation error."))

            return try {
                val response = apiService.updateAddressList(updateAddressListRequestObj)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100,
                            "UpdateAddressList response validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

    /**
     * Sends the verification code with the email and device id. Any unsuccessful status, whatever
     * its code, comes back as ABSIOException with the error body text.
     */
    override suspend fun verifyEmail(email: String,
                                     deviceId: String,
                                     verificationCode: String): Result<VerifyEmailResponse> {
            val verifyEmailRequestInfo = VerifyEmailRequest(email, deviceId, verificationCode)

            if (!Validator.validate(verifyEmailRequestInfo, null))
                return Result.Failure(ABSValidationException(100, "VerifyEmail request validation error."))

            return try {
                // The verification code is sent as given, with no trimming or reformatting here.
                // Any format rule comes from Validator or the server.
                val response = apiService.verifyEmail(verifyEmailRequestInfo)

                if (response.isSuccessful) {
                    if (Validator.validate(response.body()!!, null))
                        Result.Success(response.body()!!)
                    else
                        Result.Failure(ABSValidationException(100, "VerifyEmail request validation error."))
                } else {
                    Result.Failure(ABSIOException(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
    }

}
