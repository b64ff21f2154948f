/*
 * Drives an activation app link through DeepLinkHandler and EntryWorkerImpl and checks what
 * EnrollmentContext ends up holding. setUp starts an AccountServerStandIn and points
 * LockmailPreferences at plain shared preferences. It then binds in Koin the preferences, the
 * enrollment context, the settings strings, the sodium service and a Retrofit DNS client aimed at
 * the server's DoH endpoint. Finally it resets the enrollment and puts the network state machine
 * online. Each test builds a link from a code and a server-made signature, and tearDown stops Koin
 * before closing the server.
 */
package asp.lockmail.framework.workers

import android.app.Application
import android.content.Context
import android.net.Uri
import app.config.ResourceStrings
import app.deeplink.DeepLinkHandler
import app.keystore.MailSettingsProvider
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.domain.models.NetworkStateMachine.SM.Companion.Event
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.abs.dns.DnsApiService
import asp.lockmail.framework.abs.dns.DnsService
import asp.lockmail.framework.abs.dns.DnsServiceImpl
import asp.lockmail.framework.preferences.LockmailPreferences
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.ralvetro.android.network.monitoring.NetworkType
import com.ralvetro.opaque.SodiumService
import com.ralvetro.opaque.SodiumServiceImpl
import devicekeystore.AndroidKeyStoreProvider
import enrollment.EnrollmentContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.AccountServerStandIn

/**
 * An app link as the launch screen hands it on (DeepLinkHandler -> EntryWorkerImpl ->
 * ApplicationLink): its Ed25519 signature is checked against the applink_key TXT record that the
 * account server stand-in serves over DNS-over-HTTPS, and only a valid one reaches EnrollmentContext.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLinkTest {
    private val email = "new.user@securepost.example"
    private lateinit var server: AccountServerStandIn
    private lateinit var enrollment: EnrollmentContext

    @Before
    fun setUp() {
        server = AccountServerStandIn()
        AndroidKeyStoreProvider.install()
        val context: Application = RuntimeEnvironment.getApplication()
        // Plain shared preferences are set here, so LockmailPreferences() reads and writes an
        // ordinary file.
        LockmailPreferences.setPreferences(context.getSharedPreferences("applink-test", Context.MODE_PRIVATE))
        // the bindings ApplicationLink and EntryWorkerImpl resolve, as the program's modules make them
        startKoin {
            modules(module {
                single { LockmailPreferences() }
                single { EnrollmentContext.getInstance(context) }
                single<MailSettingsProvider> { ResourceStrings(context) }
                single<SodiumService> { SodiumServiceImpl() }
                // The DNS client uses Gson and coroutine call adapters against the server's DoH
                // address, so the TXT lookup is answered locally.
                single<DnsApiService> {
                    Retrofit.Builder().baseUrl(server.dohUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(CoroutineCallAdapterFactory())
                        .build().create(DnsApiService::class.java)
                }
                single<DnsService> { DnsServiceImpl(get()) }
            })
        }
        // The enrollment is reset before each test, so the Landing step asserted for a refused
        // link comes from here and not from an earlier run.
        enrollment = EnrollmentContext.getInstance(context).apply { reset() }
        // the device is online, as the network monitor reports it
        StateMachines.network + Event.EnterOnline(NetworkType.Wwan, "", true)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    /**
     * The query parameters go in a fixed order and the link is handed to processDynamicLink as the
     * launch screen does. sign is passed exactly as given.
     */
    private fun open(code: String, sign: String) = DeepLinkHandler(EntryWorkerImpl()).processDynamicLink(Uri.parse(
        "https://securepost.example/applink?action=activation&username=$email&code=$code&sign=$sign"))

    /**
     * The signed text is each query name followed by its value, in link order, leaving out sign:
     * action, activation, username, the email, code, 123456. As a getter, it asks the server for a
     * fresh signature on every use.
     */
    private val signature get() = server.signAppLink("actionactivationusername${email}code123456")

    @Test
    fun aSignedLinkFillsTheEnrollmentEmail() {
        // A valid link fills the email and the code and moves the enrollment to SignIn.
        open("123456", signature)
        assertEquals(email, enrollment.email)
        assertEquals("123456", enrollment.verificationCode)
        assertEquals(EnrollmentStep.SignIn, enrollment.enrollmentStep)
    }

    @Test
    fun aLinkWithABadSignatureIsRefused() {
        // the code was changed after signing
        open("654321", signature)
        // The signature covers code 123456, so with 654321 the check fails and the enrollment
        // keeps its reset state.
        assertEquals("", enrollment.email)
        assertEquals(EnrollmentStep.Landing, enrollment.enrollmentStep)
    }
}
