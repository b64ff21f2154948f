/*
 * Shows DisplayedItem rows in a RecyclerView and forwards taps on enabled rows to an optional
 * listener. Each bind reads the item at its position and rebinds the row view. It then sets the
 * name, icon, enabled colour and click handling, badge visibility and content descriptions from
 * that item.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemListener
import asp.lockmail.R
import asp.lockmail.databinding.ListItemPreferenceBinding

class DisplayedItemAdapter : RecyclerView.Adapter<DisplayedItemAdapter.ItemViewHolder>() {

    var listener: ItemListener? = null

    /**
     * Setting a new list redraws every row rather than applying a per-item diff, so positions
     * always refer to the current list.
     */
    var items: List<DisplayedItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ListItemPreferenceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = items.count()

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val context: Context = itemView.context

        private lateinit var binding: ListItemPreferenceBinding

        fun bind(position: Int) {
            val item = items[position]

            // This must run before the set helpers below, which all read the lateinit binding.
            binding = ListItemPreferenceBinding.bind(itemView)

            // A value of -1 marks an item without a label and gives an empty name instead of a
            // resource lookup.
            setName(if (item.displayNameRes != -1) context.getString(item.displayNameRes) else "")
            setIconResource(item.iconRes)
            applyEnabledState(item)
            setBadgeVisible(item.hasBadge)
            setContentDescriptions(item.contentDescription)
        }

        fun setBadgeVisible(hasBadge: Boolean) {
            val visibility = if (hasBadge) View.VISIBLE else View.INVISIBLE
            binding.badge.visibility = visibility
        }

        fun setContentDescriptions(value: String) {
            // Each view gets the shared prefix plus its own suffix: for example, the prefix
            // "theme" gives "theme.item", "theme.name", "theme.icon" and "theme.badge".
            binding.root.contentDescription = "$value.item"
            binding.name.contentDescription = "$value.name"
            binding.icon.contentDescription = "$value.icon"
            binding.badge.contentDescription = "$value.badge"
        }

        fun setName(name: String) {
            binding.name.text = name
        }

        fun applyEnabledState(item: DisplayedItem) {
            val colorRes = if (item.enabled) R.color.DefaultGrayColor else R.color.DisabledColor

            if (item.enabled) {
                itemView.setOnClickListener {
                    listener?.onItemSelected(item)
                }
            } else {
                // Holders are reused, so a row that was enabled before would otherwise keep its
                // old click handler.
                itemView.setOnClickListener(null)
            }

            binding.name.setTextColor(ContextCompat.getColor(context, colorRes))
        }

        fun setIconResource(@DrawableRes iconRes: Int) {
            binding.icon.setImageResource(iconRes)
        }
    }
}
