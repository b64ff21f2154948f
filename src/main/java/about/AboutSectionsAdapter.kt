/*
 * Renders a list of about sections, each as a card with an optional title and a nested list.
 * Binding a section builds a fresh AboutSectionAdapter with the shared link listener, gives it the
 * section's details and refreshes it, so taps on link rows in any section reach the same listener.
 */
package about

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.databinding.AboutSectionItemBinding
import ui.adapter.BaseListAdapter

class AboutSectionsAdapter(private val listener: AboutSectionAdapter.AboutLinkListener) : BaseListAdapter<DisplayedAboutSection, AboutSectionsAdapter.AboutSectionViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutSectionViewHolder {
        AboutSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { return AboutSectionViewHolder(it.root) }
    }

    inner class AboutSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is looked up once per holder and reused across binds.
         */
        val binding = AboutSectionItemBinding.bind(itemView)
        fun bind(position: Int) {
            items[position].let { section ->
                binding.textViewListItemAboutSectionTitle.visibility = if (section.title != null) View.VISIBLE else View.GONE
                binding.textViewListItemAboutSectionTitle.text = section.title
                if (section.transparentBackground) {
                    binding.recyclerView.background = null
                    ViewCompat.setElevation(binding.recyclerView, 0F)
                }
                // A new nested adapter and layout manager are created on every bind, and they
                // replace whatever the recycled holder had.
                val adapter = AboutSectionAdapter(listener)
                binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context)
                binding.recyclerView.adapter = adapter
                adapter.items = section.details
                adapter.notifyDataSetChanged()
            }

        }
    }

    override fun onBindViewHolder(holder: AboutSectionViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
