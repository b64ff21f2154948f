/*
 * Shows pages of outbox emails in a RecyclerView, one email layout per row. The paged adapter
 * diffs updates with the callback below: it matches rows by id and redraws a row only when any
 * field differs. Each holder binds the item at its position, and it leaves the row untouched while
 * that item is a null placeholder.
 */
package outbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.databinding.EmailItemBinding

class OutboxEmailAdapter : PagedListAdapter<DisplayedOutboxEmail, OutboxEmailAdapter.OutboxEmailViewHolder>(diffCallback) {


    companion object {
        /**
         * One shared callback instance serves every adapter.
         */
        private val diffCallback = OutboxEmailDiffCallback()
    }

    class OutboxEmailDiffCallback : DiffUtil.ItemCallback<DisplayedOutboxEmail>() {
        /**
         * The same id means the same email, so a change in sending state counts as an update of
         * that row instead of a removal and insertion.
         */
        override fun areItemsTheSame(oldItem: DisplayedOutboxEmail, newItem: DisplayedOutboxEmail): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: DisplayedOutboxEmail, newItem: DisplayedOutboxEmail): Boolean = oldItem == newItem
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutboxEmailViewHolder {
        val binding = EmailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OutboxEmailViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: OutboxEmailViewHolder, position: Int) =
            holder.bind(position)

    inner class OutboxEmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var binding: EmailItemBinding

        fun bind(position: Int) {

            getItem(position)?.let {
                binding = EmailItemBinding.bind(itemView)
                binding.contactNameView.text = it.receiver
                // INVISIBLE keeps the indicator's space. The progress bar below uses GONE and
                // gives its space up.
                binding.attachmentIndicator.visibility = if (it.hasAttachment) View.VISIBLE else View.INVISIBLE
                binding.subjectView.text = it.subject
                binding.timeView.text = it.date
                binding.progressBarEmailItem.visibility = if (it.isSendingInProgress) View.VISIBLE else View.GONE

            }

        }
    }
}
