/*
 * Sends the data store's current group back as a fragment result, then pops the picker off the
 * back stack. Both lateinit fields must be set before returnGroupResult, or it throws; if the
 * fragment is already gone, it does nothing.
 */
package app.groupmembers

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.datastore.GroupLookup
import asp.lockmail.extensions.sendFragmentResult
import asp.lockmail.scenes.settings.group.groupmemberpicker.GroupMemberPickerFragment
import java.lang.ref.WeakReference

/**
 * Router of the member picker: hands the group back to the group details screen, which listens
 * under GROUP_MEMBER_PICKER_RESULT_KEY and reads it from "group".
 */
class GroupMemberPickerHelper {
    lateinit var fragmentRef: WeakReference<GroupMemberPickerFragment>
    lateinit var dataStore: GroupLookup

    fun returnGroupResult() {
        val fragment = fragmentRef.get() ?: return
        fragment.sendFragmentResult("GROUP_MEMBER_PICKER_RESULT_KEY", bundleOf("group" to dataStore.group))
        fragment.findNavController().popBackStack()
    }
}
