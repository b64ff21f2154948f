/*
 * Sets up a device past the licence check by calling the app's own workers in order against a new
 * AccountServerStandIn. It then marks the device active, unlocks it through the authentication
 * state machine and puts the given contacts in the address book. start must run before any screen
 * opens. idle, idleUntil and answerDialog are the waiting and dialog helpers the tests use after
 * it.
 */
package asp.lockmail.scenes.settings

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.keystore.AddressBookApi
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.R
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.AddressBookItemFlag
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AccountServerStandIn

/**
 * A device past the licence check, as a test sets it up itself: enrolled at the account-server
 * stand-in through the app's own authentication worker (sign-in, e-mail code, password, recovery
 * code, registration, passcode; the stand-in's licence refusal ends the passcode step after the
 * database opened), then marked active and unlocked, with [contacts] in the address book.
 */
object SignedIn {
    const val EMAIL = "ann@lockmail.test"
    const val PASSWORD = "Lantern-Orchid-42-Quartz"
    const val PASSCODE = "135790"

    /**
     * Returns the server so the caller can read its accounts, for example the pending codes or the
     * master key.
     */
    fun start(vararg contacts: String): AccountServerStandIn {
        val server = AccountServerStandIn()
        val preferences = get<LockmailPreferences>(LockmailPreferences::class.java)
        // The client API must point at this server before any worker call.
        preferences.clientAPIHostname = AccountServerStandIn.HOST
        preferences.clientAPIPort = server.port
        val auth = get<AuthenticationWorker>(AuthenticationWorker::class.java)
        val enrollment = get<EnrollmentWorker>(EnrollmentWorker::class.java)
        // The enrollment worker is prepared first, in order: the e-mail, prepareAuthentication,
        // then the recovery code that confirmRecoveryCode sends later.
        enrollment.setEmail(EMAIL)
        enrollment.prepareAuthentication()
        enrollment.generateRecoveryCode()
        runBlocking {
            auth.startAuthentication(EMAIL, PASSWORD)
            // Uses the code the server issued for the account; single() fails unless exactly one
            // code is pending.
            auth.validateCode(server.accounts.getValue(EMAIL).pendingCodes.values.single())
            auth.confirmPassword(PASSWORD)
            auth.confirmRecoveryCode(enrollment.getRecoveryCode())
            auth.completeSetup()
            // runCatching swallows the licence refusal that ends this step; whether the step got
            // far enough is checked on the next line instead.
            runCatching { auth.setPasscode(SecureString(PASSCODE.toByteArray(), PASSCODE.length), false) }
        }
        // Fails with this message if the protected database is not open.
        check(StateMachines.appDatabase.isProtected()) { "the protected database did not open" }
        preferences.isActive = true
        preferences.smtpUsername = EMAIL
        preferences.imapUsername = EMAIL
        val passcode = SecureString(PASSCODE.toByteArray(), PASSCODE.length)
        // EnterPin and then Authenticate with the passcode, in that order, move the authentication
        // machine to unlocked for NotAuthenticated.
        StateMachines.authentication.plus(Authentication.SM.Event.EnterPin(AuthenticationReason.NotAuthenticated))
        StateMachines.authentication.plus(Authentication.SM.Event.Authenticate(AuthenticationReason.NotAuthenticated, true, passcode, 0, null))
        // The raw flags are combined with a bitwise or, so every contact is both visible and
        // licensed.
        val licensed = AddressBookItemFlag(AddressBookItemFlag.addressBookItemFlagVisible.rawValue or AddressBookItemFlag.addressBookItemFlagHasLicense.rawValue)
        runBlocking {
            get<DatabaseManager>(DatabaseManager::class.java).createContactRepository(get<AddressBookApi>(AddressBookApi::class.java))
                .insertAddresses(contacts.map { EmailAddress(it.substringBefore('@'), it, it.substringBefore('@'), "Member", state = licensed) })
        }
        return server
    }

    /**
     * Six rounds of a 150 ms sleep and then a looper drain, about 0.9 s per call; the sleep comes
     * first so background work can post before the drain.
     */
    fun idle() = repeat(6) { Thread.sleep(150); shadowOf(Looper.getMainLooper()).idle() }

    /** Lets the main looper and the app's background work run until [done] holds (at most about 15 s). */
    fun idleUntil(done: () -> Boolean) {
        // Checks done before every round and returns as soon as it holds; after 100 rounds it
        // returns without failing, so the caller must assert afterwards.
        repeat(100) { if (done()) return; Thread.sleep(150); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Types [text] into the open name dialog, if it has one, and presses its positive button. */
    fun answerDialog(text: String? = null) {
        val dialog = ShadowDialog.getLatestDialog()
        // The text is set only when given, for dialogs that have the input field.
        text?.let { dialog.findViewById<EditText>(R.id.editText_editTextAlert)!!.setText(it) }
        // button1 is the platform dialog's positive button.
        dialog.findViewById<Button>(android.R.id.button1)!!.performClick()
        idle()
    }
}
