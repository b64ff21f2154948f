/*
 * Runs the enrollment and recovery flow in a Robolectric sandbox whose application starts the
 * app's Koin graph. The tests pull the real workers and preferences from Koin. Each test talks
 * over the network to an AccountServerStandIn that lives in the host class loader and is inspected
 * only by reflection. enroll() is the shared path both tests build on. Every test stops Koin so
 * the next sandbox can start it again.
 */
package asp.lockmail.core.scenes.enrollment

import android.content.Context
import app.crypto.PasscodeManager
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import app.util2.decodeBase64
import app.util2.toSecureString
import asp.lockmail.core.scenes.loading.exception.SetActiveAfterEnrollmentException
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.models.ABSException
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import devicekeystore.AndroidKeyStoreProvider
import enrollment.EnrollmentContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.pgpainless.PGPainless
import org.pgpainless.key.protection.SecretKeyRingProtector
import org.pgpainless.key.protection.UnlockSecretKey
import org.pgpainless.util.Passphrase
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.bytecode.Sandbox
import standin.AccountServerStandIn
import java.io.File
import java.lang.reflect.Method

/**
 * Enrollment and account recovery through the app's own interactors and workers (from the Koin
 * wiring of LockMailApplication) against the account server stand-in, ending as the loading
 * screen ends them: the passcode set, the licence refused, the device active.
 */
@RunWith(EnrollmentAndRecoveryTest.Device::class)
class EnrollmentAndRecoveryTest {

    class Device(klass: Class<*>) : RobolectricTestRunner(klass) {
        /**
         * Runs before each test's sandbox is prepared, outside it. Each test gets a fresh server,
         * closed only when the JVM exits, and its DoH endpoint is published as a system property
         * for the app code to read.
         */
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val server = AccountServerStandIn()
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
            System.setProperty("doh_url", server.dohUrl)
            // Handed over through system properties because the sandbox loads classes separately.
            // The test cannot cast the object to its own AccountServerStandIn class, hence read().
            System.getProperties()["standin"] = server
            // Loaded through the sandbox class loader, so install() registers the provider that
            // the app code inside the sandbox uses.
            sandbox.robolectricClassLoader.loadClass(AndroidKeyStoreProvider::class.java.name)
                .getMethod("install").invoke(null)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    private val email = "new.user@securepost.example"
    private val passcode = "482915"
    private val auth: AuthenticationWorker = KoinJavaComponent.get(AuthenticationWorker::class.java)
    private val enrollment: EnrollmentWorker = KoinJavaComponent.get(EnrollmentWorker::class.java)
    private val preferences: LockmailPreferences = KoinJavaComponent.get(LockmailPreferences::class.java)

    /** The stand-in runs outside the sandbox: read its memory by name. */
    private fun Any.read(name: String): Any? = javaClass.getMethod("get" + name.replaceFirstChar { it.uppercase() }).invoke(this)
    /**
     * Field initialisers run in order, so preferences already exists here. The client is pointed
     * at localhost and the server's port before any test call. read("port") calls getPort().
     */
    private val server: Any = System.getProperties()["standin"]!!.also {
        preferences.clientAPIHostname = "localhost"; preferences.clientAPIPort = it.read("port") as Int
    }

    @After
    fun stopApp() = stopKoin()

    /**
     * The server log may hold several codes for the address. The last matching line wins, and the
     * code is the text after its final ": ".
     */
    private fun issuedCode() = (server.read("log") as List<*>).map { it.toString() }
        .last { it.startsWith("verification code for $email") }.substringAfterLast(": ")
    /**
     * Walks the server's memory: the account by address, then its hotp entries by this device's
     * id, then that entry's key bytes.
     */
    private fun issuedOtpKey() = ((server.read("accounts") as Map<*, *>)[email]!!.read("hotp") as Map<*, *>)[preferences.deviceId]!!.read("key") as ByteArray

    /**
     * code stays null when the call succeeds. A call that is not refused therefore fails the
     * assertion, just as one refused with another rc does.
     */
    private fun refusedWith(rc: ABSErrors, call: suspend () -> Unit) = runBlocking {
        val code = try { call(); null } catch (e: ABSException) { e.code }
        assertEquals(rc.rc, code)
    }

    /** The loading screen's step after enrollment: the passcode is set, the stand-in refuses the licence, the device is active. */
    private fun setPasscodeAndActivate() = runBlocking {
        // In this flow setPasscode ends with this exception once the licence is refused.
        // Swallowing it lets setActive() still mark the device active.
        try { auth.setPasscode(passcode.toSecureString(), false) } catch (e: SetActiveAfterEnrollmentException) {}
        enrollment.setActive()
    }

    /** Enrolls through sign-in, e-mail code, password, recovery code and thank you; answers the recovery code and master key. */
    private fun enroll(password: String) = runBlocking {
        SignInInteractor(auth, enrollment).signIn(email, "first-password")
        assertTrue(enrollment.isFirstActivation())
        // A 16-character guess that never equals the issued code: all A's, or all B's if the
        // issued code happens to be all A's.
        refusedWith(ABSErrors.INVALID_VALIDATION_TOKEN) { auth.validateCode("A".repeat(16).takeIf { it != issuedCode() } ?: "B".repeat(16)) }
        auth.validateCode(issuedCode())
        auth.confirmPassword(password)
        enrollment.generateRecoveryCode()
        // The recovery code is read back from the worker, so the confirmation uses exactly the
        // generated one.
        auth.confirmRecoveryCode(enrollment.getRecoveryCode())
        enrollment.storePasscode(passcode.toSecureString())
        ThankYouInteractor(auth, enrollment).finishActivation()
        // Captured after finishActivation and before activation. It is returned so that recovery
        // can be checked against the same code and master key.
        val kept = enrollment.getRecoveryCode() to KoinJavaComponent.get<EnrollmentContext>(EnrollmentContext::class.java).masterKey
        setPasscodeAndActivate()
        kept
    }

    @Test
    fun enrollmentLeavesProfileKeysAndOneTimeCodeKey() = runBlocking {
        enroll("new password 1")
        assertTrue(preferences.isActive)
        val context: Context = RuntimeEnvironment.getApplication()
        assertTrue(File(context.filesDir, "otp_key.bin").exists())
        // Encrypting the passcode with PasscodeManager must give the same bytes that the server
        // holds as this device's HOTP key.
        val otpKey = KoinJavaComponent.get<PasscodeManager>(PasscodeManager::class.java).encrypt(passcode.toSecureString())!!
        assertArrayEquals(issuedOtpKey(), otpKey.bytes)

        val profile = KoinJavaComponent.get<DatabaseManager>(DatabaseManager::class.java).createProfileRepository()
        assertTrue(profile.getProfile(preferences.accountId)!!.mailboxPassword.isNotEmpty())
        // the secret key opens with the passphrase OpenPGPService reads
        val keys = profile.getCurrentKeys(preferences.accountId)!!
        val ring = PGPainless.readKeyRing().secretKeyRing(keys.privateKey.decodeBase64())!!
        // Throws if the stored passphrase does not unlock the secret key, which fails the test.
        UnlockSecretKey.unlockSecretKey(ring.secretKey, SecretKeyRingProtector.unlockAnyKeyWith(Passphrase.fromPassword(keys.passphrase!!)))
        assertTrue(keys.certificate!!.isNotEmpty())
    }

    @Test
    fun recoveryWithTheRecoveryCodeSetsANewPassword() = runBlocking {
        val (recoveryCode, masterKey) = enroll("old password")
        auth.resetAccount()

        val recover = RecoverAccountInteractor(enrollment, auth)
        // Same length as the real code with its first five characters replaced, so only the
        // content differs.
        refusedWith(ABSErrors.INVALID_RECOVERY_CODE) { recover.recoverAccount(email, "WRONG" + recoveryCode.drop(5)) }
        recover.recoverAccount(email, recoveryCode)
        // Recovery must bring back the master key made at enrollment, not a new one.
        assertEquals(masterKey, KoinJavaComponent.get<EnrollmentContext>(EnrollmentContext::class.java).masterKey)
        auth.confirmPassword("new password 2")
        enrollment.storePasscode(passcode.toSecureString())
        ThankYouInteractor(auth, enrollment).finishActivation()
        setPasscodeAndActivate()
        assertTrue(preferences.isActive)

        // a sign-in on another device: the new password opens the account, the old one is refused
        enrollment.prepareAuthentication()
        refusedWith(ABSErrors.INVALID_USER) { auth.startAuthentication(email, "old password") }
        auth.startAuthentication(email, "new password 2")
        // The account already exists, so this sign-in is not a first activation.
        assertTrue(!enrollment.isFirstActivation())
    }
}
