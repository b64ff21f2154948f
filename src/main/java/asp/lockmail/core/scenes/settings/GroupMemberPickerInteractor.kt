/*
 * Lets the user pick contacts to add to the selected group. fetchContacts needs group set and
 * fills candidates. setMemberSelected and filterCandidates then work only on those candidates, and
 * addSelectedMembersToGroup appends the picked addresses to the group's members.
 */
package asp.lockmail.core.scenes.settings

import app.datastore.GroupLookup
import app.sync.ContactsWorker
import app.util2.removeAccents
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailRecipientType
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.domain.models.isAddressable

class GroupMemberPickerInteractor(val contactsWorker: ContactsWorker): GroupLookup {
	override var candidates: List<EmailAddress> = emptyList()
	private val selectedAddresses = mutableListOf<EmailAddress>()
	override var group: Group? = null

	suspend fun fetchContacts(): List<EmailAddress> {
		// With no selected group this returns an empty list and leaves candidates unchanged.
		val group = this.group ?: return emptyList()
		// Candidates are every addressable address of single-recipient contacts. The returned list
		// drops those whose mailbox is already a member and sorts by display name, while
		// candidates keeps them all.
		candidates = contactsWorker.getAllContacts()
			.filter { it.type == EmailRecipientType.Single }
			.flatMap { it.addresses }
			.filter { it.isAddressable }
		val memberMailboxes = group.members.map { it.mailbox }
		return candidates
			.filterNot { memberMailboxes.contains(it.mailbox) }
			.sortedWith(compareBy { it.displayName })
	}

	fun setMemberSelected(mailbox: String, isChecked: Boolean) {
		// Mailboxes not among candidates are ignored, so fetchContacts must run first; the checks
		// below keep each address in the selection at most once.
		val address = candidates.firstOrNull { it.mailbox == mailbox } ?: return
		if (isChecked) {
			if (!selectedAddresses.contains(address)) {
				selectedAddresses.add(address)
			}
		}
		else if (selectedAddresses.contains(address)) {
			selectedAddresses.remove(address)
		}
	}

	fun getSelectedMailboxes(): List<String> =
		selectedAddresses.map { it.mailbox }

	fun filterCandidates(expression: String): List<EmailAddress> =
		if (expression.length < contactsWorker.contactCount) candidates
		else {
			// Matching is case-insensitive and accent-stripped, on either the mailbox or the
			// display name; a null display name can only match through the mailbox.
			candidates.filter { address ->
				val name = address.displayName?.removeAccents()
				val mailbox = address.mailbox.removeAccents()
				val normalized = expression.removeAccents()
				mailbox.contains(normalized, true) ||
					(name?.contains(normalized, true) ?: false)
			}
		}

	fun hasSelectedMembers(): Boolean =
		selectedAddresses.isNotEmpty()

	fun addSelectedMembersToGroup() {
		// Does nothing when no group is set. Otherwise it builds a new member list, skips
		// addresses already equal to a member, and assigns the list back to the group.
		group?.let { group ->
			val members = group.members.toMutableList()
			selectedAddresses.forEach { address ->
				if (!members.contains(address)) {
					members.add(address)
				}
			}
			group.members = members
		}
	}
}
