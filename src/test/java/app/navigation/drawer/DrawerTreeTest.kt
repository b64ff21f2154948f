/*
 * Builds a one-section tree by hand with the drawer's own view holders, shows it in a Robolectric
 * activity and drives it through clicks. The shared listener records every callback in the test's
 * fields. The assertions can therefore count arrow toggles and list the picked ids in click order.
 */
package app.navigation.drawer

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.mail.nav.DisplayedItem
import app.mail.nav.DisplayedSection
import asp.lockmail.R
import asp.lockmail.scenes.email.SectionType
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The drawer's folder tree on AndroidTreeView: a tap on an item's arrow box opens and closes its
 * sub-items and tells the listener; a tap on the row picks the item's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrawerTreeTest {

    /**
     * Ids reported by onItemClicked, in click order.
     */
    private val picked = mutableListOf<Int>()
    /**
     * Number of onActiveChanged calls; each arrow tap adds one.
     */
    private var activeChanges = 0
    private val listener = object : NavigationDrawerItemView.NavigationDrawerItemListener,
        NavigationSectionHeaderView.SectionHeaderListener {
        override fun onItemClicked(id: Int) { picked += id }
        override fun onActiveChanged() { activeChanges++ }
        override fun onActionClick() {}
    }

    private fun item(name: String, id: Int, sub: MutableList<DisplayedItem>?) =
        DisplayedItem(name, id, true, ColorDrawable(), name, false, null, sub)

    @Test
    fun arrowTogglesSubItemsAndRowPicksTheItem() {
        // The theme is set before setup() creates the activity, so the drawer views inflate
        // against the app's theme attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_LockMail_NoActionBar) }.setup().get()
        val inbox = item("INBOX", 7, mutableListOf(item("INBOX/Work", 8, null)))
        val section = DisplayedSection("Folders", SectionType.FOLDERS, listOf(inbox))

        val root = TreeNode.root()
        val sectionNode = TreeNode(section).setViewHolder(NavigationSectionHeaderView(activity, listener))
        val inboxNode = TreeNode(inbox).setViewHolder(NavigationDrawerItemView(activity, listener))
        val workNode = TreeNode(inbox.displayedSubItems!![0]).setViewHolder(NavigationDrawerItemView(activity, listener))
        inboxNode.addChildren(listOf(workNode))
        sectionNode.addChild(inboxNode)
        root.addChild(sectionNode)
        val treeView = AndroidTreeView(activity, root)
        activity.setContentView(treeView.view)
        // Expands only down to the section's level. The section shows the inbox row while the
        // inbox itself stays collapsed, as the first assertion checks.
        treeView.expandLevel(1)

        val toggle = inboxNode.viewHolder.view.requireViewById<View>(R.id.layout_listItemMenuItem_toggleContainer)
        assertFalse(inboxNode.isExpanded)
        toggle.performClick()
        assertTrue(inboxNode.isExpanded)
        assertEquals(View.VISIBLE, inboxNode.viewHolder.nodeItemsView.visibility)
        toggle.performClick()
        assertFalse(inboxNode.isExpanded)
        // Two arrow taps, open then close, give two onActiveChanged calls and no onItemClicked
        // call.
        assertEquals(2, activeChanges)

        // The first child of the library's node header is the drawer row. Clicking it reports the
        // work item's id 8, and picked holds nothing from the arrow taps.
        workNode.viewHolder.view.requireViewById<ViewGroup>(com.unnamed.b.atv.R.id.node_header).getChildAt(0).performClick()
        assertEquals(listOf(8), picked)
    }
}
