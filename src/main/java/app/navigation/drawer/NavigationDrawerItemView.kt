/*
 * Builds one row of the navigation tree for a DisplayedItem value. createNodeView inflates the row
 * layout into the binding field. It then runs each bind step to fill in the icon, title, badge,
 * arrow, click handlers, indent and accessibility texts. Tapping the row passes the item id to the
 * listener. Tapping the toggle area turns the arrow and asks the tree view to toggle the node.
 * toggle sets the final arrow angle and then notifies the listener. Every bind method and toggle
 * reads binding, so createNodeView must have inflated it first.
 */
package app.navigation.drawer

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.mail.nav.DisplayedItem
import com.unnamed.b.atv.model.TreeNode
import ui.util.ViewUtils
import asp.lockmail.R
import asp.lockmail.databinding.ListItemMenuItemBinding

class NavigationDrawerItemView(
    private val context: Context,
    private val listener: NavigationDrawerItemListener
) : TreeNode.BaseNodeViewHolder<Any?>(context) {

    /**
     * Set only when createNodeView receives a DisplayedItem; because it is lateinit, reading it
     * before that throws.
     */
    private lateinit var binding : ListItemMenuItemBinding

    override fun createNodeView(
        node : TreeNode,
        value : Any?
    ) : View? {
        // Any other value produces no view and leaves binding uninitialized.
        if (value is DisplayedItem) {
            binding = ListItemMenuItemBinding
                .inflate(LayoutInflater.from(context), null, false)

            bindIcon(value.icon)
            bindTitle(value.displayName)
            bindBadge(value.badgeCount)
            bindArrow(node)
            bindClick(value.id)
            bindArrowClick(node)
            // Subtracting one means a level-1 node gets no indent; bindIndent ignores negative
            // results, so level 0 also adds no padding.
            bindIndent(node.level - 1)
            bindDescriptions(value)

            return binding.root
        } else {
            return null
        }
    }

    /**
     * Requires createNodeView to have run with a DisplayedItem, since binding is uninitialized
     * otherwise.
     */
    override fun toggle(active : Boolean) {
        // 90 degrees marks the expanded state, the same angle bindArrow and bindArrowClick use.
        val angle = if (active) 90f else 0f
        binding.imageViewListItemMenuItemArrow.rotation = angle
        listener.onActiveChanged()
    }

    fun bindArrow(node : TreeNode) {
        with (binding) {
            imageViewListItemMenuItemArrow.setColorFilter(
                ContextCompat.getColor(context, R.color.PrimaryColorNormal))
            // INVISIBLE, unlike GONE, keeps the arrow's layout space in leaf rows.
            imageViewListItemMenuItemArrow.visibility = if (!node.isLeaf) View.VISIBLE else View.INVISIBLE
            imageViewListItemMenuItemArrow.rotation = if (node.isExpanded) 90f else 0f
        }
    }

    fun bindBadge(badgeCount : Long?) {
        if (badgeCount != null) {
            // A negative count matches neither this branch nor the hide check below, so the badge
            // keeps its previous state.
            if (badgeCount > 0) {
                if (binding.badgeView.visibility != View.VISIBLE) {
                    binding.badgeView.visibility = View.VISIBLE
                }

                val unread = badgeCount.toInt()
                // For example, 42 shows "42" and 1500 shows "999+".
                if (unread < 1000) {
                    binding.badgeView.text = unread.toString()
                } else {
                    binding.badgeView.text = "999+"
                }
            }
        }

        // Hides the badge only for null or exactly zero.
        if ((badgeCount == null || badgeCount == 0L) && binding.badgeView.visibility != View.GONE) {
            binding.badgeView.visibility = View.GONE
        }
    }

    fun bindClick(id : Int) {
        binding.root.setOnClickListener { listener.onItemClicked(id) }
    }

    fun bindDescriptions(value : Any?) {
        val item = value as? DisplayedItem
        // Prefer the folder path; fall back to the item id
        val id : Any? = item?.folderPath ?: item?.id

        // Kotlin's toString on a null id gives the text "null", which then appears in every
        // description.
        val name = id.toString()
        // Each string resource is used as a format pattern with the name as its single argument.
        val arrowBox =
            context
                .getString(
                    R.string.content_description_navigation_drawer_displayed_item_toggle_button)
                .format(name)
        val arrow =
            context
                .getString(
                    R.string.content_description_navigation_drawer_displayed_item_arrow)
                .format(name)
        val icon =
            context
                .getString(
                    R.string.content_description_navigation_drawer_displayed_item_icon)
                .format(name)
        val title =
            context
                .getString(
                    R.string.content_description_navigation_drawer_displayed_item_title)
                .format(name)
        val badge =
            context
                .getString(
                    R.string.content_description_navigation_drawer_displayed_item_badge)
                .format(name)
        val whole =
            context
                .getString(
                    R.string.content_description_navigation_drawer_displayed_item_full_view)
                .format(name)

        with (binding) {
            toggleContainer.contentDescription = arrowBox
            imageViewListItemMenuItemArrow.contentDescription = arrow
            iconView.contentDescription = icon
            nameView.contentDescription = title
            badgeView.contentDescription = badge
            root.contentDescription = whole
        }
    }

    fun bindIcon(icon : Drawable?) {
        binding.iconView.setImageDrawable(icon)
    }

    fun bindTitle(displayedName : String?) {
        binding.nameView.text = displayedName
    }

    fun bindIndent(level : Int) {
        if (level >= 0) {
            // Ten dp per level, converted once and truncated to whole pixels before multiplying;
            // for example, level 2 gives twice that pixel value.
            val padding = level * ViewUtils.dpToPx(context, 10).toInt()
            val leftPadding = padding
            // Only the left side comes from the level; the other three values are the root's top,
            // right and bottom positions, not its padding.
            binding.toggleContainer
                .setPadding(leftPadding, binding.root.top, binding.root.right, binding.root.bottom)
        }
    }

    fun bindArrowClick(node : TreeNode) {
        binding.toggleContainer
            .setOnClickListener {
                // Rotate the arrow to the state the node is about to toggle into
                val arrowAngle = if (node.isExpanded) 0f else 90f
                ViewUtils.rotate(binding.imageViewListItemMenuItemArrow, arrowAngle)
                // treeView comes from the base holder and is nullable; when it is null, only the
                // arrow turns.
                treeView?.toggleNode(node)
            }
    }

    interface NavigationDrawerItemListener {

        /**
         * Receives the DisplayedItem id bound in bindClick.
         */
        fun onItemClicked(id : Int)

        /**
         * Called at the end of every toggle call.
         */
        fun onActiveChanged()
    }
}
