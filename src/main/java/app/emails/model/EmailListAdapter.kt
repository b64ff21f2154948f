/*
 * Paged RecyclerView adapter that binds DisplayedEmail rows and keeps a multi-selection. A tap
 * opens the item through the listener, or toggles its selection while selection mode is on. A long
 * press toggles selection whenever selection is enabled. Toggling switches selectionMode as the
 * selected set goes from empty to one item and back, redraws the row and reports the new count. On
 * each new paged list it tells the listener whether any item has a higher id than every item of
 * the previous list.
 */
package app.emails.model

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ListStateListener
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.databinding.EmailItemBinding
import asp.lockmail.scenes.email.listemails.ListEmails.DisplayedEmailState

class EmailListAdapter : PagedListAdapter<DisplayedEmail, EmailListAdapter.EmailViewHolder>(diffCallback) {

    /**
     * Matching uses data-class equality, so a reloaded item whose fields have changed no longer
     * matches its stored copy.
     */
    val selectedEmails: MutableList<DisplayedEmail> = ArrayList()
    val context = LockMailApplication.context

    var listener: ListStateListener? = null
    /**
     * Gates toggling from both tap and long press. selectionMode decides whether a tap opens or
     * toggles, and toggleSelection is what flips it.
     */
    var selectionEnabled = true
    var selectionMode = false

    companion object {
        /**
         * Same id means same row. Contents compare every field, so any change such as isRead
         * causes a rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<DisplayedEmail>() {
            override fun areItemsTheSame(oldItem: DisplayedEmail, newItem: DisplayedEmail): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: DisplayedEmail, newItem: DisplayedEmail): Boolean =
                oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: EmailViewHolder, position: Int) {
        val view = holder.itemView.findViewById<LinearLayoutCompat>(R.id.constraintLayout_emailItem_root)
        val item = getItem(position)

        //handle selection state, if selected set ripple off and tint the background with the primary color
        if (selectedEmails.contains(item)) {
            // Alpha 32 of 255 gives about 12.5% opacity, a light tint of the primary color.
            val greenDrawable = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.PrimaryColorNormal))
            greenDrawable.alpha = 32
            view?.background = greenDrawable
        } else if (view != null) {
            //otherwise, adjust the ripple effect
            val outValue = TypedValue()
            // Recycled views may still carry a tint from a selected item, so unselected rows get
            // the theme's selectableItemBackground ripple back.
            if (holder.itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                view.background = ContextCompat.getDrawable(holder.itemView.context, outValue.resourceId)
            }
        }
        //bind the data
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmailViewHolder =
        EmailViewHolder(EmailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

    /**
     * Outside selection mode the tap is passed to the listener. Inside it, a tap toggles selection
     * only when selection is enabled.
     */
    fun handleItemClick(item: DisplayedEmail) {
        if (!selectionMode) {
            listener?.onItemChanged(item)
        } else {
            if (selectionEnabled) {
                toggleSelection(item)
            }
        }
    }

    fun toggleSelection(item: DisplayedEmail) {
        if (selectedEmails.contains(item)) {
            selectedEmails.remove(item)
            // Removing the last selected item leaves selection mode.
            if (selectedEmails.isEmpty()) {
                selectionMode = false
            }
        } else {
            selectedEmails.add(item)
            // The first selected item starts selection mode, so the next taps toggle instead of
            // opening.
            if (selectedEmails.size == 1) {
                selectionMode = true
            }
        }
        // The row is redrawn and the count reported only when a list is loaded.
        currentList?.indexOf(item)?.let {
            notifyItemChanged(it)
            listener?.onSizeChanged(selectedEmails.size)
        }
    }

    override fun onCurrentListChanged(previousList: PagedList<DisplayedEmail>?, currentList: PagedList<DisplayedEmail>?) {
        super.onCurrentListChanged(previousList, currentList)
        // Example: if the previous ids run up to 120 and the new list contains 121, the listener
        // gets true.
        val maxIdOfPreviousList = previousList?.toList()?.maxByOrNull { it.id }?.id
        // A null or empty previous list gives false, so the first load never counts as new items.
        val hasNewElemente = if (!previousList.isNullOrEmpty()) {
            currentList?.find { it.id > maxIdOfPreviousList ?: 0 } != null
        } else false

        listener?.onHasNewItemChanged(hasNewElemente)
    }

    inner class EmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set inside bind, so the style and text helpers below must only run after bind.
         */
        lateinit var binding: EmailItemBinding

        fun bind(position: Int) {
            // A null item, which is not yet loaded, skips binding and keeps the view's old
            // contents.
            getItem(position)?.also { item ->
                binding = EmailItemBinding.bind(itemView)
                //setting Contact parameters
                setContactName(item.displayName)
                setSubject(item.subject)
                setTime(item.date)
                if (item.hasAttachment) showAttachmentIndicator() else hideAttachmentIndicator()
                // Unread items take applyReadStyle, with secondary-colored text and a visible
                // unread indicator. Read items take applyUnreadStyle.
                if (!item.isRead)
                    applyReadStyle()
                else
                    applyUnreadStyle()

                // Runs after the read style, so Answered or Forwarded hides the unread indicator
                // even on unread items.
                applyState(item.state)

                // Descriptions are keyed by adapter position, for example row 3 gets
                // "listEmailItem.3.subject".
                setContentDescriptions(position)

                //set click listener
                itemView.setOnClickListener { handleItemClick(item) }

                //set long click listener
                itemView.setOnLongClickListener {
                    // Returning true consumes the long press, so no click follows it.
                    if (selectionEnabled) {
                        toggleSelection(item)

                    }
                    true
                }
            }
        }

        fun setContentDescriptions(position: Int) {
            binding.unreadIndicator.contentDescription = "listEmailItem.$position.unreadIndicator"
            binding.answeredIndicator.contentDescription = "listEmailItem.$position.answeredIndicator"
            binding.forwardedIndicator.contentDescription = "listEmailItem.$position.forwardedIndicator"
            binding.contactNameView.contentDescription = "listEmailItem.$position.contactName"
            binding.timeView.contentDescription = "listEmailItem.$position.time"
            binding.attachmentIndicator.contentDescription = "listEmailItem.$position.attachmentIndicator"
            binding.subjectView.contentDescription = "listEmailItem.$position.subject"
            binding.root.contentDescription = "listEmailItem.$position.fullView"

        }

        fun applyReadStyle() {
            val textColor = ContextCompat.getColor(context, R.color.SecondaryColorNormal)

            binding.contactNameView.setTextColor(textColor)
            binding.subjectView.setTextColor(textColor)
            binding.timeView.setTextColor(textColor)

            binding.unreadIndicator.visibility = View.VISIBLE
        }

        fun applyUnreadStyle() {
            val textColor = ContextCompat.getColor(context, R.color.DisabledColor)

            binding.contactNameView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            binding.subjectView.setTextColor(textColor)
            binding.timeView.setTextColor(textColor)

            binding.unreadIndicator.visibility = View.INVISIBLE
        }

        fun applyState(state: DisplayedEmailState) {
            when (state) {
                // None leaves the unread indicator as the read style set it.
                DisplayedEmailState.None -> {
                    binding.forwardedIndicator.visibility = View.INVISIBLE
                    binding.answeredIndicator.visibility = View.INVISIBLE
                }
                DisplayedEmailState.Answered -> {
                    binding.unreadIndicator.visibility = View.INVISIBLE
                    binding.forwardedIndicator.visibility = View.INVISIBLE
                    binding.answeredIndicator.visibility = View.VISIBLE
                } DisplayedEmailState.Forwarded -> {
                    binding.unreadIndicator.visibility = View.INVISIBLE
                    binding.forwardedIndicator.visibility = View.VISIBLE
                    binding.answeredIndicator.visibility = View.INVISIBLE
                } else -> {}
            }
        }

        fun setContactName(contactName: String) {
            binding.contactNameView.text = contactName
        }

        fun setSubject(subject: String) {
            binding.subjectView.text = subject
        }

        fun setTime(time: String) {
            binding.timeView.text = time
        }

        fun showAttachmentIndicator() {
            binding.attachmentIndicator.visibility = View.VISIBLE
        }

        fun hideAttachmentIndicator() {
            binding.attachmentIndicator.visibility = View.INVISIBLE
        }

    }
}
