/*
 * Shows group members as RecyclerView rows, each with a display name, optional status line,
 * mailbox, tinted icon and a remove button that is visible only for removable entries. submitItems
 * diffs each new list against the current one and dispatches the resulting row updates, and
 * holders read their item from the adapter's current list by position. Remove clicks reach the
 * Listener with that row's mailbox. Every row's views get accessibility descriptions prefixed with
 * the attached RecyclerView's own content description.
 */
package app.groupmembers2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.databinding.ListItemGroupMemberBinding
import ui.util.DiffCallback

class GroupMemberAdapter(private val listener: Listener) : RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder>() {
    private var items = listOf<DisplayedEmailAddress>()
    /**
     * Set on attach; until then, descriptions start with just the dot.
     */
    private var descriptionPrefix: String = ""

    interface Listener {
        fun onRemove(mailbox: String)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        descriptionPrefix = recyclerView.contentDescription.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupMemberViewHolder =
        GroupMemberViewHolder(ListItemGroupMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

    override fun onBindViewHolder(holder: GroupMemberViewHolder, position: Int) = holder.bind(position)

    override fun getItemCount(): Int = items.size

    fun submitItems(items: List<DisplayedEmailAddress>) {
        // Diffs against the old list before replacing it, so the dispatched updates describe the
        // real change.
        val diff = DiffUtil.calculateDiff(DiffCallback(this.items, items))
        this.items = items
        diff.dispatchUpdatesTo(this)
    }

    inner class GroupMemberViewHolder(val container: ViewGroup) : RecyclerView.ViewHolder(container) {
        private val binding = ListItemGroupMemberBinding.bind(container)

        fun bind(position: Int) {
            with (items[position]) {
                setRemoveButton(removable, mailbox)
                setIcon(icon)
                setTexts(displayName, statusMessage, mailbox)
                setColors(iconColor, textColor)
                setContentDescriptions(mailbox)
            }
        }

        private fun setColors(iconColor: Int, textColor: Int) {
            binding.displayName.setTextColor(textColor)
            // Tints the drawable that bind has just set through setIcon, which is why setIcon runs
            // before setColors.
            binding.icon.drawable.setTint(iconColor)
        }

        private fun setContentDescriptions(mailbox: String?) {
            val description = descriptionPrefix + '.' + mailbox
            binding.displayName.contentDescription = description + ".displayNameText"
            binding.email.contentDescription = description + ".emailText"
            binding.removeButton.contentDescription = description + ".removeButton"
            binding.statusMessage.contentDescription = description + ".statusMessageText"
        }

        private fun setIcon(icon: Drawable?) {
            binding.icon.setImageDrawable(icon)
        }

        private fun setRemoveButton(isRemovable: Boolean, mailbox: String) {
            binding.removeButton.visibility = if (isRemovable) View.VISIBLE else View.GONE
            // Reset on every bind, so a recycled row reports the mailbox it shows now.
            binding.removeButton.setOnClickListener {
                listener.onRemove(mailbox)
            }
        }

        private fun setTexts(
            displayedName: String?,
            statusMessage: String?,
            mailbox: String?
        ) {
            binding.displayName.text = displayedName
            binding.statusMessage.text = statusMessage
            // Only null hides the status line; an empty string keeps it visible.
            binding.statusMessage.visibility = if (statusMessage == null) View.GONE else View.VISIBLE
            binding.email.text = mailbox
        }
    }
}
