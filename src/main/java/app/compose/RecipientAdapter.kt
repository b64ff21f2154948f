/*
 * Shows EmailRecipient entries in a RecyclerView and forwards taps to an optional listener.
 * Assigning recipients replaces the list and redraws every row. Each row shows the display name.
 * Single recipients also show their mailbox and a single-contact icon, while other types hide the
 * address and show a group icon. A tap looks up the recipient at the bound position and passes it
 * to the listener.
 */
package app.compose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asp.lockmail.R
import asp.lockmail.core.domain.models.EmailRecipient
import asp.lockmail.core.domain.models.EmailRecipientType
import asp.lockmail.core.domain.models.getDisplayNameByType
import asp.lockmail.core.domain.models.getMailboxByType
import asp.lockmail.databinding.ContactItemBinding
import app.listeners.EmailRecipientListener

class RecipientAdapter : RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    var recipients: List<EmailRecipient> = arrayListOf()
        set(value) {
            field = value;
            // No diff is computed, so every row is rebound; without this call the list would keep
            // showing the old rows.
            notifyDataSetChanged()
        }
    var listener: EmailRecipientListener? = null;

    inner class RecipientViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val recipient = recipients[position];
            with(
                ContactItemBinding.bind(itemView)
            ) {
                displayNameView.text = recipient.getDisplayNameByType();
                if (recipient.type == EmailRecipientType.Single) {
                    emailView.visibility = View.VISIBLE;
                    emailView.text = recipient.getMailboxByType();
                    iconView.setImageResource(R.drawable.ic_email_contact_single)
                } else {
                    // View holders are reused, so both branches set visibility and icon
                    // explicitly; GONE also collapses the space the address would take.
                    emailView.visibility = View.GONE;
                    iconView.setImageResource(R.drawable.ic_email_contact_group)
                }
                itemView.setOnClickListener { view: View ->
                    onRecipientClicked(
                        position,
                        view
                    )
                };
            }
        }

        private fun onRecipientClicked(position: Int, view: View) {
            // With no listener set, the tap is ignored.
            listener?.let { it.onRecipientSelected(recipients[position]) };
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return RecipientViewHolder(
            ContactItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root
        )
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = recipients.size

}
