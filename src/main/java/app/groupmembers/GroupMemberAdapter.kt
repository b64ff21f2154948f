/*
 * Turns DisplayedEmailAddress items into picker rows and reports each check box toggle to the
 * listener with that row's mailbox. Rows are inflated from the generated view binding and bound by
 * position from the base adapter's items. The shown check state always comes from the item, so a
 * toggle that the screen does not write back into the items is undone when that row is bound
 * again.
 */
package app.groupmembers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.databinding.ListItemGroupMemberPickerBinding
import ui.adapter.BaseListAdapter

/**
 * Rows of the group member picker: a check box per contact address.
 */
class GroupMemberAdapter(private val listener: MemberSelectionListener) :
    BaseListAdapter<DisplayedEmailAddress, GroupMemberAdapter.MemberViewHolder>() {

    interface MemberSelectionListener {
        fun onMemberChecked(mailbox: String, isChecked: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(ListItemGroupMemberPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) = holder.bind(position)

    override fun getItemCount(): Int = items.size

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is looked up once per holder from the inflated row view and reused on every
         * bind.
         */
        private val binding = ListItemGroupMemberPickerBinding.bind(itemView)

        fun bind(position: Int) {
            val item = items[position]
            binding.textViewListItemGroupMemberDisplayName.text = item.displayName
            binding.textViewListItemGroupMemberEmail.text = item.mailbox
            // The old listener is dropped first, so setting the state of a recycled row reports
            // nothing.
            binding.checkBoxListItemGroupMemberPicker.setOnCheckedChangeListener(null)
            binding.checkBoxListItemGroupMemberPicker.isChecked = item.isChecked
            // The lambda captures this bind's item, so a recycled holder reports the mailbox it
            // currently shows, not an earlier one.
            binding.checkBoxListItemGroupMemberPicker.setOnCheckedChangeListener { _, isChecked ->
                listener.onMemberChecked(item.mailbox, isChecked)
            }
        }
    }
}
