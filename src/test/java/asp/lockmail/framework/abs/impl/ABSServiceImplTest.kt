/*
 * Drives ABSServiceImpl over HTTPS against a fresh AccountServerStandIn for each test, with the
 * client built as the app builds it. setUp() publishes the server's URL and DoH endpoint through
 * system properties and starts a minimal Koin graph. tearDown() closes the server and undoes all
 * three, so no test leaks state into the next. Results come back as Result2 and are unwrapped with
 * data().
 */
package asp.lockmail.framework.abs.impl

import android.app.Application
import android.content.Context
import app.config2.AppConfig
import app.config2.DefaultServerTypeSource
import app.core.ApiClient
import app.core.LockmailApi
import app.core.LockmailClient
import app.keystore.MailSettingsProvider
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.models.Authenticators
import asp.lockmail.framework.abs.models.ABSInvalidUserException
import asp.lockmail.framework.abs.models.ABSValidationException
import asp.lockmail.framework.preferences.LockmailPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import passcode.Result2
import standin.AccountServerStandIn

/**
 * The app's account server client (ABSServiceImpl over the Retrofit client that
 * ABSServerServiceClientImpl builds, with its pins and client certificate) against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ABSServiceImplTest {
    private val email = "new.user@example.org"
    private val device = "device-1"
    private lateinit var server: AccountServerStandIn
    private lateinit var service: ABSServiceImpl

    @Before
    fun setUp() {
        server = AccountServerStandIn()
        // The client reads its base URL from this property; the port is the one the server picked
        // when it started.
        System.setProperty(AppConfig().absUrlKey(), "https://localhost:${server.port}/")
        System.setProperty("doh_url", server.dohUrl)
        // Only MailSettingsProvider is bound. Its getHeaderLabels throws, so any use of it during
        // these calls fails the test.
        startKoin { modules(module { single<MailSettingsProvider> { DefaultDomain } }) }
        val context = RuntimeEnvironment.getApplication()
        // Set before LockmailPreferences is built below, which then reads and writes this
        // test-only file.
        LockmailPreferences.setPreferences(context.getSharedPreferences("abs-test", Context.MODE_PRIVATE))
        val preferences = LockmailPreferences().apply { clientAPIHostname = AccountServerStandIn.HOST; clientAPIPort = server.port }
        val client = ABSServerServiceClientImpl(preferences, AppConfig(),
            listOf(ApiClient(), LockmailApi(), LockmailClient()), DefaultServerTypeSource())
        service = ABSServiceImpl(client.service, AppConfig())
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(AppConfig().absUrlKey())
        System.clearProperty("doh_url")
        stopKoin()
    }

    /**
     * The last code the server logged for this address; the code is the text after the final ": ".
     */
    private fun issuedCode() = server.log.last { it.startsWith("verification code for $email") }.substringAfterLast(": ")

    /**
     * Unchecked cast: a Failure result throws ClassCastException here, which fails the test at the
     * call that went wrong.
     */
    private fun <T> Result2<T>.data(): T = (this as Result2.Success<*>).data as T

    /** A first sign-in (any password: the stand-in makes the account with it) issues the e-mail code. */
    private suspend fun signIn() = service.startAuthentication(email, device,
        Authenticators.OpaqueClientAuthentication("YQ==", "YQ==", null).toJSON(), "c2FsdA==").data()

    /**
     * Runs signIn and verifyEmail in order; both must return rc OK.
     */
    private fun activate() = runBlocking {
        assertEquals(ABSErrors.OK.rc, signIn().rc)
        assertEquals(ABSErrors.OK.rc, service.verifyEmail(email, device, issuedCode()).data().rc)
    }

    @Test
    fun activatesAndVerifiesANewEmail() {
        activate()
    }

    @Test
    fun aWrongCodeIsAnInvalidValidationToken() = runBlocking {
        signIn()
        // Always differs from the issued code. The server must answer INVALID_VALIDATION_TOKEN
        // inside a successful result, not a transport failure.
        val wrong = if (issuedCode() == "A".repeat(16)) "B".repeat(16) else "A".repeat(16)
        assertEquals(ABSErrors.INVALID_VALIDATION_TOKEN.rc, service.verifyEmail(email, device, wrong).data().rc)
    }

    @Test
    fun authenticateWithACodeNoKeyOfTheDeviceMadeIsAnInvalidUser() = runBlocking {
        activate()
        // A second sign-in on the activated account returns its accountId, which authenticate
        // needs.
        val accountId = signIn().accountId!!
        // The code 123456 was not made from any key of this device, so the returned rc must map to
        // ABSInvalidUserException.
        val rc = service.authenticate(accountId, device, "123456", null, "andz", false, null).data().rc
        assertTrue(ABSErrors.getExceptionFromCode(rc) is ABSInvalidUserException)
    }

    @Test
    fun anInvalidAddressFailsValidationWithoutReachingTheServer() = runBlocking {
        // Validation rejects the address before any request is sent: the failure carries code 100,
        // and the server logged no POST.
        val failure = service.activateDevice("not an address", device) as Result2.Failure
        assertEquals(100, (failure.exception as ABSValidationException).code)
        assertTrue(server.log.none { it.startsWith("POST") })
    }

    private object DefaultDomain : MailSettingsProvider {
        override fun getLegacyReplaceElements() = null
        override fun getHeaderLabels() = error("not used")
        override fun getDefaultSignature() = "example.org"
    }
}
