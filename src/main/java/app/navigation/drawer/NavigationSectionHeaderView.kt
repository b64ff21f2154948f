/*
 * Builds a section header row for a DisplayedSection tree value. createNodeView inflates the
 * layout into binding, then sets the divider, title, action icon, click state and accessibility
 * texts. Each bind method relies on that inflation. The divider is hidden for a node that is its
 * parent's first child. The action icon is visible only for the FOLDERS section type, and it
 * forwards taps to the listener.
 */
package app.navigation.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.mail.nav.DisplayedSection
import com.unnamed.b.atv.model.TreeNode
import asp.lockmail.R
import asp.lockmail.databinding.ListItemSectionHeaderBinding
import asp.lockmail.scenes.email.SectionType

class NavigationSectionHeaderView(
    private val context : Context,
    private val listener : SectionHeaderListener
) : TreeNode.BaseNodeViewHolder<Any?>(context) {

    private lateinit var binding : ListItemSectionHeaderBinding

    /**
     * Inflates the section header view for a [DisplayedSection] value.
     *
     * @param node The node the view is created for
     * @param value The node's value
     * @return The header [View], or null if [value] is not a [DisplayedSection]
     */
    override fun createNodeView(node : TreeNode, value : Any?) : View? {
        if (value is DisplayedSection) {
            binding = ListItemSectionHeaderBinding
                .inflate(
                    LayoutInflater.from(context),
                    null,
                    false)

            bindDividerVisibility(node.isFirstChild)
            bindTitle(value.displayName)
            bindActionVisibility(value.sectionType)
            // The header row itself gets no click handler; only the icon reacts to taps.
            clearClickListener()
            bindDescriptions(value.sectionType)

            return binding.root
        } else {
            return null
        }
    }

    /**
     * type.name is the enum constant's name, so the descriptions use that identifier rather than
     * the displayed title.
     */
    fun bindDescriptions(type : SectionType) {
        val icon =
            context
                .getString(
                    R.string.content_description_navigation_drawer_section_header_edit)
                .format(type.name)
        val title =
            context
                .getString(
                    R.string.content_description_navigation_drawer_section_header_title)
                .format(type.name)
        val root =
            context
                .getString(
                    R.string.content_description_navigation_drawer_section_header_full_view)
                .format(type.name)

        binding.name.contentDescription = title
        binding.icon.contentDescription = icon
        binding.root.contentDescription = root
    }

    fun bindDividerVisibility(isFirst : Boolean) {
        binding.divider.visibility = if (isFirst) View.GONE else View.VISIBLE
    }

    fun bindActionVisibility(type : SectionType) {
        binding
            .icon
            .visibility = if (type == SectionType.FOLDERS) View.VISIBLE else View.GONE
        // The listener is attached even when the icon is GONE; a hidden view receives no taps.
        binding.icon.setOnClickListener { listener.onActionClick() }
    }

    fun bindTitle(displayedName : String) {
        binding.name.text = displayedName
    }

    fun clearClickListener() {
        binding.root.setOnClickListener(null)
    }

    interface SectionHeaderListener {

        fun onActionClick()
    }
}
