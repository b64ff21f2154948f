/*
 * Runs the folders screen against an in-process GreenMail IMAPS server. It stores the account
 * settings, profile and contacts, puts the authentication state machine at Success, and loads the
 * server's folders before the mail screen is built. It then works through the UI by content
 * descriptions and visible texts. Each action is checked on the server through GreenMail's host
 * manager and on screen through polling waits. The order matters: a folder's path in the
 * descriptions changes after a rename, and the Trash flag must be set before the delete.
 */
package asp.lockmail.scenes.folders

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.keystore.AddressBookApi
import app.sync.EmailsWorker
import asp.lockmail.R
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import asp.lockmail.scenes.email.EmailActivity
import asp.lockmail.scenes.email.MailboxState.screen
import asp.lockmail.scenes.email.listemails.ListEmailsFragment
import asp.lockmail.scenes.entry.EntryRoutingTest
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.util.Date
import java.util.concurrent.CompletableFuture

/**
 * The folders screen, opened from the mail screen's drawer, against GreenMail (the state past the
 * licence check: mail server settings and the mailbox password stored): it creates, renames and
 * deletes a folder on the server and refuses an empty name with its own message; a renamed folder's
 * subfolder opens with its mail under the new path, and the deleted folder's mails go to Trash.
 */
@RunWith(EntryRoutingTest.Device::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ListFoldersTest {
    /**
     * The loopback host name, so the server listens only locally.
     */
    private val host = InetAddress.getLoopbackAddress().hostName
    /**
     * Port 0 with dynamicPort lets GreenMail take a free port; the test reads it later from
     * greenMail.imaps.port.
     */
    private val greenMail = GreenMail(ServerSetup(0, host, ServerSetup.PROTOCOL_IMAPS).dynamicPort())
    /**
     * Created on first use, which in the test comes after greenMail.start(); its password matches
     * the profile's mailbox password.
     */
    private val user by lazy { greenMail.setUser("anna@lockmail.test", "anna", "mailbox secret") }

    @After
    fun stop() = greenMail.stop()

    /**
     * Polls up to 500 times, idling the main looper before each check and sleeping 20 ms after a
     * miss, so it waits at least about 10 s before failing with the name of what it waited for.
     */
    private fun until(what: String, condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Finds views by content description; Android matches it as a case-insensitive substring, and
     * the first match in tree order wins.
     */
    private fun View.withDescription(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.firstOrNull()

    /**
     * True if any TextView's text contains the given text, case-insensitively; "Minutes" also
     * matches a longer label that contains it.
     */
    private fun View.shows(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.any { it is TextView }

    /**
     * Looks a folder up by its dot-separated server path, such as "Projects.Reports".
     */
    private fun serverHas(path: String) = greenMail.managers.imapHostManager.getFolder(user, path) != null

    /** A tap reaches only a view that has a size on screen. */
    private fun View.tapShown() {
        assertTrue("$contentDescription has no size", width > 0 && height > 0)
        performClick()
    }

    /** Taps the row's icon, types the name into the dialog that opens and saves it. */
    private fun nameDialog(screen: View, icon: Int, path: String, name: String) {
        // The icon's description is a format string filled with the folder's path, so the path
        // picks both the row and the action.
        screen.withDescription(screen.context.getString(icon, path))!!.tapShown()
        // The tap opens the dialog, so the latest dialog is the name dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText_editTextAlert)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * One test, because each step builds on the folders the steps before it left.
     */
    @Test
    fun createsRenamesAndDeletesFoldersOnTheServer() {
        greenMail.start()
        // The user starts with INBOX; together with these two folders, that gives the three
        // mailboxes the first assertion expects.
        greenMail.managers.imapHostManager.createMailbox(user, "Projects")
        greenMail.managers.imapHostManager.createMailbox(user, "Trash")
        get<LockmailPreferences>(LockmailPreferences::class.java).apply {
            // Account 7 is the same account as the profile saved below.
            accountId = 7
            imapHostname = "mail.lockmail.test"
            // Takes the port GreenMail picked at start.
            imapPort = greenMail.imaps.port
            imapUsername = "anna"
        }
        runBlocking(Dispatchers.IO) {
            // the protected database open, as after the unlock (the drawer refreshes only then)
            get<DatabaseManager>(DatabaseManager::class.java).openDB("database key".toCharArray(), null)
            get<DatabaseManager>(DatabaseManager::class.java).createProfileRepository()
                .saveProfileWithKeys(Profile(7, "mailbox secret", "master key", null), emptyList())
            get<DatabaseManager>(DatabaseManager::class.java).createContactRepository(get<AddressBookApi>(AddressBookApi::class.java))
                .insertAddresses(listOf("anna@lockmail.test", "bob@lockmail.test").map { EmailAddress(it.substringBefore("@"), it, it.substringBefore("@"), "") })
        }
        // The mail session is rebuilt after the settings and profile are stored, so it uses them.
        get<MailSessionProvider>(MailSessionProvider::class.java).refresh()
        // unlocked: the authentication state machine at Success, as the passcode screen leaves it
        StateMachines.authentication + Authentication.SM.Event.EnterPin(AuthenticationReason.NotAuthenticated)
        // The state machine moves to Success only after the EnterPin event that comes before this
        // one.
        StateMachines.authentication + Authentication.SM.Event.Authenticate(
            AuthenticationReason.NotAuthenticated, true, SecureString("135790".toByteArray(), 6), 0, null)
        // what the loading leaves: the server's folders read into the local store
        val loaded = CompletableFuture.runAsync { runBlocking(Dispatchers.IO) { get<EmailsWorker>(EmailsWorker::class.java).loadFolders() } }
        until("the folders loaded") { loaded.isDone }

        // Built only after the state above is in place, so its first drawer load sees the folders.
        val activity = Robolectric.buildActivity(EmailActivity::class.java).setup().get()
        // The decor view holds both the drawer and the fragment, so searches from it cover the
        // whole screen.
        val screen = activity.window.decorView
        // false opens the drawer without animation, so it is laid out at once.
        activity.findViewById<DrawerLayout>(R.id.drawerLayout_email)!!.openDrawer(GravityCompat.START, false)
        val foldersAction = activity.getString(R.string.content_description_navigation_drawer_section_header_edit)
        // The drawer shows the folders only after the load, so the wait checks both the row and
        // the action.
        until("the drawer's folders") { screen.shows("Projects") && screen.withDescription(foldersAction) != null }
        screen.withDescription(foldersAction)!!.tapShown()
        // Searches limited to the fragment host, so drawer rows don't match.
        val folders = activity.findViewById<View>(R.id.navHostFragment_email)!!
        until("the folders screen") { folders.shows("Projects") && folders.shows("Inbox") }

        nameDialog(folders, R.string.content_description_list_folders_add, "Projects", "")
        // The refusal can show anywhere in the window, so the search starts from the decor view.
        until("the empty name refused") { screen.shows(activity.getString(R.string.folder_list_feedback_lengths_not_correct)) }
        // The empty name created nothing on the server.
        assertEquals(listOf("INBOX", "Projects", "Trash"), greenMail.managers.imapHostManager.listMailboxes(user, "*").map { it.name }.sorted())

        // Adding under "Projects" gives the server path "Projects.Reports".
        nameDialog(folders, R.string.content_description_list_folders_add, "Projects", "Reports")
        until("the folder created") { serverHas("Projects.Reports") && folders.shows("Reports") }
        // The new folder's own add icon carries its full path in its description.
        nameDialog(folders, R.string.content_description_list_folders_add, "Projects.Reports", "Flights")
        until("the subfolder created") { serverHas("Projects.Reports.Flights") && folders.shows("Flights") }
        // Stored straight into the server folder; the sent date is set so the message has one.
        greenMail.managers.imapHostManager.getFolder(user, "Projects.Reports.Flights")
            .store(GreenMailUtil.createTextEmail("anna@lockmail.test", "bob@lockmail.test", "Rome", "Hello", greenMail.imaps.serverSetup).apply { sentDate = Date() })

        // The rename should move the subfolder along, to "Projects.Minutes.Flights".
        nameDialog(folders, R.string.content_description_list_folders_edit, "Projects.Reports", "Minutes")
        // A delete icon with the new subfolder path proves the list took over the renamed paths.
        val flights = activity.getString(R.string.content_description_list_folders_delete, "Projects.Minutes.Flights")
        until("the folder renamed") { serverHas("Projects.Minutes") && folders.shows("Minutes") && folders.withDescription(flights) != null }
        // The old path is gone on the server, so this was a move and not a copy.
        assertNull(greenMail.managers.imapHostManager.getFolder(user, "Projects.Reports"))
        // back on the mail list, the drawer nests the subfolder under the new name; its item opens it with its mail
        activity.findViewById<DrawerLayout>(R.id.drawerLayout_email)!!.closeDrawer(GravityCompat.START, false)
        // Back from the folders screen to the mail list, where the drawer menu is rebuilt.
        activity.onBackPressed()
        // Walks the drawer model: the first section's "Projects" item, its only child, and that
        // child's only child; it is null if a level is missing or has more than one item.
        val drawerFlights = { activity.viewModel.menuLiveData.value?.sections?.first()?.items?.find { it.folderPath == "Projects" }
            ?.displayedSubItems?.singleOrNull()?.displayedSubItems?.singleOrNull() }
        until("the drawer's subfolder") { drawerFlights()?.folderPath == "Projects.Minutes.Flights" }
        // Opening by the item's id, as a tap on the drawer row would do.
        activity.onItemClicked(drawerFlights()!!.id)
        // Passes only when the mail list shows the new path and the stored message's subject.
        until("the subfolder's mail") { (activity.screen() as? ListEmailsFragment)?.let { it.folder.path == "Projects.Minutes.Flights" && it.requireView().shows("Rome") } == true }
        activity.findViewById<DrawerLayout>(R.id.drawerLayout_email)!!.openDrawer(GravityCompat.START, false)
        // Back to the folders screen to delete the renamed folder.
        screen.withDescription(foldersAction)!!.performClick()
        until("the folders screen again") { folders.withDescription(flights) != null }
        // Trash marked, as a server's special-use attribute would mark it (GreenMail sends none)
        runBlocking(Dispatchers.IO) {
            get<DatabaseManager>(DatabaseManager::class.java).createFolderRepository().run {
                // Fails if the load did not store a local folder named "Trash".
                updateFolder(getFolderByPath("Trash")!!.apply { flags = FolderFlag.folderFlagTrash })
            }
        }

        // Kept so the wait below can tell the new confirmation dialog from the dialog that was
        // already open.
        val renameDialog = ShadowDialog.getLatestDialog()
        folders.withDescription(activity.getString(R.string.content_description_list_folders_delete, "Projects.Minutes"))!!.tapShown()
        until("the delete confirmation") { ShadowDialog.getLatestDialog() != renameDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both the folder and its subfolder disappear from the server and the list.
        until("the folder deleted") { !serverHas("Projects.Minutes") && !folders.shows("Minutes") && !folders.shows("Flights") }
        assertNull(greenMail.managers.imapHostManager.getFolder(user, "Projects.Minutes.Flights"))
        // The subfolder's message was moved to Trash, not dropped.
        assertEquals(listOf("Rome"), greenMail.managers.imapHostManager.getFolder(user, "Trash").messages.map { it.mimeMessage.subject })
        // The latest dialog is still the confirmation, and its message is this resource's text.
        assertEquals(activity.getString(R.string.folder_list_alert_delete_root_is_default_content),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Deleting the child leaves its parent on the server and in the list.
        assertNotNull(greenMail.managers.imapHostManager.getFolder(user, "Projects"))
        assertTrue(folders.shows("Projects"))
    }
}
