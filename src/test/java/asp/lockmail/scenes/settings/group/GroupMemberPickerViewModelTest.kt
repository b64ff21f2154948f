package asp.lockmail.scenes.settings.group

import android.app.Application
import android.os.Looper
import app.sync.ContactsWorker
import asp.lockmail.core.domain.models.AddressBookItemFlag
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailRecipient
import asp.lockmail.core.domain.models.EmailRecipientType
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.GroupMemberPickerInteractor
import asp.lockmail.scenes.settings.group.groupmemberpicker.GroupMemberPickerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** Settings, groups: picking members for a group in the member picker and saving them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupMemberPickerViewModelTest {

    private fun address(mailbox: String) =
        EmailAddress(mailbox.substringBefore('@'), mailbox, state = AddressBookItemFlag.addressBookItemFlagHasLicense)

    /** The address book: only getAllContacts and contactCount (the minimal search length) are read. */
    private fun contacts(vararg addresses: EmailAddress) = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ContactsWorker::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getAllContacts" -> addresses.map { EmailRecipient(it.displayName!!, listOf(it), EmailRecipientType.Single) }
            "getContactCount" -> 2
            else -> throw UnsupportedOperationException(method.name)
        }
    } as ContactsWorker

    @Test
    fun aCheckedContactStaysCheckedWhileSearchingAndIsAddedOnSave() {
        val member = address("ann@example.org")
        val group = Group(7, "Team", mutableListOf(member))
        val interactor = GroupMemberPickerInteractor(contacts(member, address("bob@example.org"), address("carl@example.org")))
        interactor.group = group
        val viewModel = GroupMemberPickerViewModel().apply { this.interactor = interactor }
        runBlocking { interactor.fetchContacts() }

        viewModel.setMemberSelected("bob@example.org", true)
        viewModel.search("bo")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("bob@example.org" to true), viewModel.contacts.value!!.map { it.mailbox to it.isChecked })
        assertEquals(true, viewModel.hasUnsavedChanges())

        viewModel.save()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, viewModel.saved.value)
        assertEquals(listOf("ann@example.org", "bob@example.org"), group.members.map { it.mailbox })
    }
}
