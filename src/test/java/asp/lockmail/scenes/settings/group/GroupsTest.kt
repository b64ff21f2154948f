/*
 * Drives the settings activity through creating, renaming and deleting a group, checking the
 * account server's lists after each save. Small helpers click menu items, list RecyclerView rows
 * and answer the discard dialog, and each helper idles the looper so posted work finishes. The
 * test then edits groups through GroupsWorker and reads the database directly to check how a
 * member is shared between groups. Last, it makes 30 address-book calls before a passcode unlock.
 */
package asp.lockmail.scenes.settings.group

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.keystore.AddressBookApi
import app.sync.AuthenticationWorker
import app.sync.GroupsWorker
import app.util2.toSecureString
import asp.lockmail.R
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.abs.models.ABSInvalidLicenseException
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.scenes.entry.EntryRoutingTest
import asp.lockmail.scenes.settings.SettingsActivity
import asp.lockmail.scenes.settings.SignedIn
import asp.lockmail.scenes.settings.SignedIn.answerDialog
import asp.lockmail.scenes.settings.SignedIn.idle
import asp.lockmail.scenes.settings.SignedIn.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Settings, groups: a group is made, renamed and deleted on the screens, each step at the account
 * server; back and Up with unsaved changes ask before dropping them (No stays, Yes drops them);
 * a member taken out of one group stays in the other; after many more address-book calls the next
 * unlock's one-time code is still taken.
 */
@RunWith(EntryRoutingTest.Device::class)
class GroupsTest {

    @Test
    fun aGroupIsMadeWithTwoMembersRenamedAndDeleted() {
        val members = listOf("bob@securepost.example", "carl@securepost.example")
        // The server starts with the signed-in account and both members known.
        val server = SignedIn.start(*members.toTypedArray())
        // A lambda, so each call reads the server's current lists as name-to-members pairs.
        val lists = { server.accounts.getValue(SignedIn.EMAIL).lists.values.toList() }
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val menu = { id: Int -> shadowOf(activity).clickMenuItem(id); idle() }
        // Only the rows shown as children are listed; a list that is not on screen gives an empty
        // list, so polls can run before the screen appears.
        fun rows(list: Int) = activity.findViewById<RecyclerView>(list)?.let { r -> (0 until r.childCount).map { r.getChildAt(it) } }.orEmpty()
        // back, or Up, with unsaved changes asks before dropping them; the button answers
        fun discard(message: Int, button: Int, up: Boolean = false) {
            if (up) menu(android.R.id.home) else { activity.onBackPressed(); idle() }
            val dialog = ShadowDialog.getLatestDialog()
            // The dialog must carry the expected message before a button is pressed.
            assertEquals(activity.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // button2 is the negative button and stays on the screen; button1 is the positive one
            // and drops the changes.
            dialog.findViewById<Button>(button)!!.performClick()
            idle()
        }
        activity.navController.navigate(R.id.listGroupsFragment)
        idle()

        activity.findViewById<View>(R.id.fab_listGroups)!!.performClick()
        idle()
        activity.onBackPressed() // nothing entered: back leaves at once
        idle()
        assertEquals(R.id.listGroupsFragment, activity.navController.currentDestination?.id)
        activity.findViewById<View>(R.id.fab_listGroups)!!.performClick()
        idle()
        menu(R.id.action_editOrCreateGroup_editName)
        answerDialog("Team")
        // Opens the member picker, where every listed member is then ticked.
        activity.findViewById<View>(R.id.fab_groupDetails)!!.performClick()
        idle()
        rows(R.id.recyclerView_groupMemberPicker).forEach { it.findViewById<View>(R.id.checkBox_listItemGroupMemberPicker)!!.performClick() }
        // Back with members ticked but not added asks about the edited group; No keeps the picker
        // open.
        discard(R.string.global_alert_cancel_edited_group_description_text, android.R.id.button2)
        menu(R.id.action_groupMemberPicker_add)
        // Up after adding asks about the new group instead; No again stays.
        discard(R.string.global_alert_cancel_create_new_group_description_text, android.R.id.button2, up = true)
        menu(R.id.action_editOrCreateGroup_save)
        // answerDialog with no text confirms the save.
        answerDialog()
        // The save reaches the server asynchronously, so the test waits until the list screen is
        // back and shows a row.
        idleUntil { activity.navController.currentDestination?.id == R.id.listGroupsFragment && rows(R.id.recyclerView_listGroups).isNotEmpty() }
        // One list named Team, with both members in the given order.
        assertEquals(listOf("Team" to members), lists())

        rows(R.id.recyclerView_listGroups).single().performClick()
        idle()
        menu(R.id.action_editOrCreateGroup_editGroup)
        menu(R.id.action_editOrCreateGroup_editName)
        answerDialog("Crew")
        // Yes drops the unsaved rename, so the server still holds Team.
        discard(R.string.global_alert_cancel_edited_group_description_text, android.R.id.button1)
        assertEquals(listOf("Team" to members), lists())
        menu(R.id.action_editOrCreateGroup_editGroup)
        menu(R.id.action_editOrCreateGroup_editName)
        answerDialog("Crew")
        menu(R.id.action_editOrCreateGroup_save)
        answerDialog()
        // Polls until the server has one list and its name is Crew.
        idleUntil { lists().singleOrNull()?.first == "Crew" }
        assertEquals(listOf("Crew" to members), lists())

        menu(R.id.action_editOrCreateGroup_delete)
        answerDialog()
        // After the confirmed delete the activity returns to the group list, and the server's
        // lists are empty.
        idleUntil { activity.navController.currentDestination?.id == R.id.listGroupsFragment }
        assertEquals(emptyList<Pair<String, List<String>>>(), lists())
        assertEquals(R.id.listGroupsFragment, activity.navController.currentDestination?.id)

        // a member taken out of one group stays in the other
        val groups = get<GroupsWorker>(GroupsWorker::class.java)
        fun addresses(vararg mailboxes: String) = mailboxes.map { EmailAddress(null, it) }.toMutableList()
        // Team starts with both members and Crew with the first; updating Team to only the second
        // member must leave the first in Crew.
        val stored = runBlocking {
            val team = Group(null, "Team", addresses(*members.toTypedArray())).also { groups.insertGroup(it) }
            groups.insertGroup(Group(null, "Crew", addresses(members[0])))
            groups.updateGroup(team.copy(members = addresses(members[1])))
            get<DatabaseManager>(DatabaseManager::class.java).createGroupRepository().fetchAllGroups()
        }
        // associate keys the stored groups by display name; the two names differ, so neither entry
        // is lost.
        assertEquals(mapOf("Team" to listOf(members[1]), "Crew" to listOf(members[0])), stored.associate { it.displayName to it.members.map { m -> m.mailbox } })

        // Thirty address-book calls come before the unlock, whose one-time code must still be
        // accepted.
        runBlocking { repeat(30) { get<AddressBookApi>(AddressBookApi::class.java).getAddressLists2(emptyList()) } }
        val unlock = runCatching { runBlocking { get<AuthenticationWorker>(AuthenticationWorker::class.java)
            .authenticateWithPasscode(AuthenticationReason.NotAuthenticated, SignedIn.PASSCODE.toSecureString(), false) } }
        // A successful unlock or any other exception makes this check fail.
        assertTrue(unlock.exceptionOrNull() is ABSInvalidLicenseException)   // past the one-time code check: the licence refusal
    }
}
