/*
 * Shows the base adapter's DisplayedGroup items as clickable rows and reports a tapped row's group
 * id to an optional listener. Each bind creates the row's binding from its view, sets the label
 * and the accessibility descriptions, and attaches a click handler that captures that row's group.
 */
package app.groups.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.BaseListAdapter
import app.listeners.GroupIdListener
import asp.lockmail.databinding.ListItemGroupBinding

class GroupListAdapter : BaseListAdapter<DisplayedGroup, GroupListAdapter.GroupViewHolder>() {
    var listener : GroupIdListener? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val inflater = LayoutInflater.from(parent.context);
        val binding = ListItemGroupBinding.inflate(inflater, parent, false)

        return GroupViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) { holder.bind(position) }

    override fun getItemCount() = items.size

    inner class GroupViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        lateinit var binding : ListItemGroupBinding

        fun bind(position: Int) {
            binding = ListItemGroupBinding.bind(itemView)
            val group = items[position]

            binding.name.text = group.displayName
            binding.root.setOnClickListener { handleClick(group, it) }
            // For example, contentDescription "g1" gives "g1.item" for the row and "g1.item.name"
            // for its label.
            binding.root.contentDescription = "${group.contentDescription}.item"
            binding.name.contentDescription = "${group.contentDescription}.item.name"
        }

        private fun handleClick(group : DisplayedGroup, view: View) {
            // The listener is read at click time, and a null groupId is passed on unchanged; with
            // no listener set, a tap does nothing.
            listener?.onGroupSelected(group.groupId)
        }
    }
}
