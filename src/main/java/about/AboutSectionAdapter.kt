/*
 * Renders one about section's rows in a RecyclerView, choosing a layout for each AboutItem
 * subtype. getItemViewType maps the item's subtype to 1, 2 or 3, onCreateViewHolder inflates the
 * matching binding for that code, and onBindViewHolder passes the position to the holder, which
 * reads its item from the shared items list. Each holder hides its bottom divider on the final
 * row, and link rows forward taps to the listener given at construction.
 */
package about

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.databinding.AboutContentItemBinding
import asp.lockmail.databinding.AboutLinkItemBinding
import asp.lockmail.databinding.AboutTextItemBinding
import ui.adapter.BaseListAdapter

class AboutSectionAdapter(private val listener: AboutLinkListener) : BaseListAdapter<AboutItem, AboutSectionAdapter.AboutViewHolder>() {

    companion object {
    }

    /**
     * Receives the URI of a tapped link row; the adapter itself never opens it.
     */
    interface AboutLinkListener {
        fun onLinkClicked(uri: Uri)
    }

    /**
     * These view type codes must match the ones getItemViewType returns; any other code throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutViewHolder {
        when (viewType) {
            1 -> AboutTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { return AboutTextViewHolder(it.root) }
            2 -> AboutLinkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { return AboutLinkViewHolder(it.root) }
            3 -> AboutContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { return AboutContentViewHolder(it.root) }
            else -> throw RuntimeException("Invalid viewType...")
        }
    }

    /**
     * Binds a link row's label, divider and click listener. The listener is set again on every
     * bind, so a recycled view reports the uri of its current item.
     */
    inner class AboutLinkViewHolder(private val linkView: View) : AboutViewHolder(linkView) {
        override fun bind(position: Int) {
            items[position].let { item ->
                if (item is AboutItem.AboutLinkItem) {
                    AboutLinkItemBinding.bind(linkView).apply {
                        linkText.text = item.label
                        // With three items, only position 2 counts as last and loses its divider.
                        val isLastElement = position == items.size - 1
                        viewListItemAboutLinkDivider.visibility = if (isLastElement) View.GONE else View.VISIBLE
                        linkView.setOnClickListener {
                            listener.onLinkClicked(item.uri)
                        }
                    }
                }
            }
        }
    }

    inner class AboutContentViewHolder(private val contentView: View) : AboutViewHolder(contentView) {
        override fun bind(position: Int) {
            items[position].let { item ->
                if (item is AboutItem.AboutContentItem) {
                    AboutContentItemBinding.bind(contentView).apply {
                        contentText.text = item.content
                        val isLastElement = position == items.size - 1
                        viewListItemAboutContentDivider.visibility = if (isLastElement) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    inner class AboutTextViewHolder(private val headerView: View) : AboutViewHolder(headerView) {
        override fun bind(position: Int) {
            items[position].let { item ->
                if (item is AboutItem.AboutTextItem) {
                    AboutTextItemBinding.bind(headerView).apply {
                        titleText.text = item.label
                        contentText.text = item.value
                        val isLastElement = position == items.size - 1
                        viewListItemAboutLinesDivider.visibility = if (isLastElement) View.GONE else View.VISIBLE
                    }

                }
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // This when compiles without an else only because these cases cover every AboutItem
        // subtype, so a new subtype needs a code here and in onCreateViewHolder.
        return when (items[position]) {
            is AboutItem.AboutTextItem -> 1
            is AboutItem.AboutLinkItem -> 2
            is AboutItem.AboutContentItem -> 3

        }
    }

    override fun onBindViewHolder(holder: AboutViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Inner, so holders can read the adapter's items; each subclass binds by position.
     */
    abstract inner class AboutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }
}
