/*
 * Describes the backend HTTP API to Retrofit. Each suspend method sends one POST whose body is a
 * request object, serialized by whatever converter the Retrofit instance is built with, and
 * returns the raw Response so the caller can read the status code and error body. Every path lies
 * under clientapi and falls into the authentication, product, address book, EULA or bug report
 * group. The base URL is not set here, so relative paths resolve against the base supplied by the
 * code that builds Retrofit. Only sendBugReport leaves the single-body pattern and uploads
 * multipart form parts.
 */
package asp.lockmail.framework.abs.services

import asp.lockmail.framework.abs.validation.ActivateDeviceRequest
import asp.lockmail.framework.abs.validation.ActivateDeviceResponse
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
import asp.lockmail.framework.abs.validation.VerifyEmailRequest
import asp.lockmail.framework.abs.validation.VerifyEmailResponse

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Retrofit generates the implementation from these annotations. An HTTP error status does not
 * throw: the call returns a Response whose isSuccessful is false and whose errorBody holds the
 * payload. Network or conversion failures surface as exceptions from the suspend call instead.
 */
interface ABSServerService {
    /**
     * Uses the same AuthenticateRequest and AuthenticateResponse types as
     * authenticatePlayIntegrity, so which server variant handles a login depends only on which of
     * the two methods is called.
     */
    @POST("clientapi/authentication/authenticateuser")
    suspend fun authenticate(@Body request: AuthenticateRequest): Response<AuthenticateResponse>

    /**
     * Posts the same body type as authenticate to the v2 path, so any data that differs between
     * the two variants has to travel inside AuthenticateRequest.
     */
    @POST("clientapi/authentication/v2/authenticateuser")
    suspend fun authenticatePlayIntegrity(
        @Body request: AuthenticateRequest
    ): Response<AuthenticateResponse>

    /**
     * AuthenticationService exposes this call, and verifyEmail, keyed by email and deviceId rather
     * than by an account id.
     */
    @POST("clientapi/authentication/activatedevice")
    suspend fun activateDevice(
        @Body request: ActivateDeviceRequest
    ): Response<ActivateDeviceResponse>

    @POST("clientapi/authentication/verifyemail")
    suspend fun verifyEmail(@Body request: VerifyEmailRequest): Response<VerifyEmailResponse>

    @POST("clientapi/authentication/preauthenticateuser")
    suspend fun preauthenticate(
        @Body request: PreauthenticateRequest
    ): Response<PreauthenticateResponse>

    /**
     * startAuthentication and completeAuthentication post separate request types to separate
     * paths, and this interface keeps no state between calls, so anything the second step needs
     * must be sent again in its request or kept by the server.
     */
    @POST("clientapi/authentication/startauthentication")
    suspend fun startAuthentication(
        @Body request: StartAuthenticationRequest
    ): Response<StartAuthenticationResponse>

    @POST("clientapi/authentication/completeauthentication")
    suspend fun completeAuthentication(
        @Body request: CompleteAuthenticationRequest
    ): Response<CompleteAuthenticationResponse>

    /**
     * Apart from authenticatePlayIntegrity, this is the only authentication call on a v2 path.
     */
    @POST("clientapi/authentication/v2/fetchchallenge")
    suspend fun fetchChallenge(@Body request: FetchChallengeRequest): Response<FetchChallengeResponse>

    @POST("clientapi/authentication/logout")
    suspend fun logout(@Body request: LogoutRequest): Response<LogoutResponse>

    /**
     * This is the only endpoint under the product path.
     */
    @POST("clientapi/product/getupdateinfo")
    suspend fun getUpdateInfo(@Body request: GetUpdateInfoRequest): Response<GetUpdateInfoResponse>

    /**
     * registerPassword, registerRecoveryKey and completeRegistration each post their own request
     * type; in AuthenticationService all three take a continuationToken instead of an otp.
     */
    @POST("clientapi/authentication/registerpassword")
    suspend fun registerPassword(
        @Body request: RegisterPasswordRequest
    ): Response<RegisterPasswordResponse>

    @POST("clientapi/authentication/registerrecoverykey")
    suspend fun registerRecoveryKey(
        @Body request: RegisterRecoveryKeyRequest
    ): Response<RegisterRecoveryKeyResponse>

    @POST("clientapi/authentication/completeregistration")
    suspend fun completeRegistration(
        @Body request: CompleteRegistrationRequest
    ): Response<CompleteRegistrationResponse>

    @POST("clientapi/authentication/startsyncprofile")
    suspend fun startSyncProfile(
        @Body request: StartSyncProfileRequest,
    ): Response<StartSyncProfileResponse>

    @POST("clientapi/authentication/completesyncprofile")
    suspend fun completeSyncProfile(
        @Body request: CompleteSyncProfileRequest,
    ): Response<CompleteSyncProfileResponse>

    @POST("clientapi/addressbook/syncaddressbook")
    suspend fun syncAddressBook(
        @Body request: SyncAddressBookRequest
    ): Response<SyncAddressBookResponse>

    @POST("clientapi/addressbook/saveaddresslist")
    suspend fun saveAddressList(
        @Body request: SaveAddressListRequest
    ): Response<SaveAddressListResponse>

    @POST("clientapi/addressbook/updateaddresslist")
    suspend fun updateAddressList(
        @Body request: UpdateAddressListRequest
    ): Response<UpdateAddressListResponse>

    /**
     * The path is plural, deleteaddresslists, although the method name is singular.
     */
    @POST("clientapi/addressbook/deleteaddresslists")
    suspend fun deleteAddressList(
        @Body request: DeleteAddressListRequest
    ): Response<DeleteAddressListResponse>

    @POST("clientapi/addressbook/getaddresslists")
    suspend fun getAddressLists(
        @Body request: GetAddressListsRequest
    ): Response<GetAddressListsResponse>

    @POST("clientapi/addressbook/getowncontactdetails")
    suspend fun getOwnContactDetails(
        @Body request: GetOwnContactDetailsRequest
    ): Response<GetOwnContactDetailsResponse>

    /**
     * Both certificate lookups use v2 paths, unlike every other address book call.
     */
    @POST("clientapi/addressbook/v2/getusercertificates")
    suspend fun getUserCertificates(
        @Body request: GetUserCertificatesRequest
    ): Response<GetUserCertificatesResponse>

    @POST("clientapi/addressbook/v2/getuserallcertificates")
    suspend fun getUserAllCertificates(
        @Body request: GetUserAllCertificatesRequest
    ): Response<GetUserAllCertificatesResponse>

    /**
     * The recovery calls share the authentication path prefix; recoverAccount is posted separately
     * from the start and complete pair.
     */
    @POST("clientapi/authentication/startrecovery")
    suspend fun startRecovery(@Body request: StartRecoveryRequest): Response<StartRecoveryResponse>

    @POST("clientapi/authentication/completerecovery")
    suspend fun completeRecovery(
        @Body request: CompleteRecoveryRequest
    ): Response<CompleteRecoveryResponse>

    @POST("clientapi/authentication/recoveraccount")
    suspend fun recoverAccount(
        @Body request: RecoverAccountRequest
    ): Response<RecoverAccountResponse>

    @POST("clientapi/authentication/startchangepassword")
    suspend fun startChangePassword(
        @Body request: StartChangePasswordRequest
    ): Response<StartChangePasswordResponse>

    @POST("clientapi/authentication/completechangepassword")
    suspend fun completeChangePassword(
        @Body request: CompleteChangePasswordRequest
    ): Response<CompleteChangePasswordResponse>

    /**
     * Because this path begins with a slash, Retrofit resolves it against the host root. Any path
     * segments in the base URL are therefore dropped for this call, while the relative paths above
     * are appended to the base URL's path.
     */
    @POST("/clientapi/eula/geteulabyclient")
    suspend fun getEulaByClient(@Body request: GetEulaByClientRequest): Response<GetEulaByClientResponse>

    /**
     * Uses the same leading-slash form as getEulaByClient, so both EULA calls ignore any path
     * prefix in the base URL.
     */
    @POST("/clientapi/eula/seteulabyclient")
    suspend fun setEulaByClient(@Body request: SetEulaByClientRequest): Response<SetEulaByClientResponse>

    @Multipart
    @POST("clientapi/bugreport/send")
    suspend fun sendBugReport(
        @Part files: Array<MultipartBody.Part>,
        @PartMap params: HashMap<String, RequestBody>
    ): Response<SendBugReportResponse>

    /**
     * The path is getusersdetails, while the request and response types use the singular
     * UserDetails.
     */
    @POST("clientapi/addressbook/getusersdetails")
    suspend fun getUsersDetails(
        @Body request: GetUserDetailsRequest
    ): Response<GetUserDetailsResponse>
}
