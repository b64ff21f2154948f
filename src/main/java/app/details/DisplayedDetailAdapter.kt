/*
 * Shows DisplayedDetail rows in a RecyclerView. onCreateViewHolder inflates the row layout. Each
 * holder's bind then reads the item at its position from the adapter's shared details list and
 * copies the text and content descriptions into the two text views.
 */
package app.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.databinding.ListItemMyDetailsBinding

class DisplayedDetailAdapter : RecyclerView.Adapter<DisplayedDetailAdapter.DetailViewHolder>() {
    /**
     * Changing or replacing this list does not notify the adapter, so callers must request a
     * refresh for rows to update.
     */
    var details: MutableList<DisplayedDetail> = ArrayList()

    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val current = details[position]
            // Binds to the row view that already exists rather than inflating a new one, on every
            // bind.
            val binding = ListItemMyDetailsBinding.bind(itemView)
            with(binding) {
                nameText.text = current.name
                nameText.contentDescription = current.nameContentDescription
                valueText.text = current.value
                valueText.contentDescription = current.valueContentDescription
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Passes false so RecyclerView attaches the row itself, while the parent still supplies
        // the layout params.
        val itemView = ListItemMyDetailsBinding.inflate(inflater, parent, false).root
        return DetailViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) =
        holder.bind(position)

    override fun getItemCount() = details.size
}
