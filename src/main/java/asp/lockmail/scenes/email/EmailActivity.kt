/*
 * Hosts the email screens in a navigation host next to a drawer whose contents are a tree built
 * from the view model's menu. In onCreate the layout is inflated and EmailConfigurator fills in
 * router and viewModel; only then are the menu and default folder requested. Each onResume
 * refetches the menu, republishes the protected state and subscribes to the view model's live
 * data. A menu update rebuilds the drawer tree, a folder update goes to the router, and the
 * default folder installs the navigation graph. The drawer lock mode follows the current
 * destination and item clicks, and treeState carries the tree's expansion state between rebuilds.
 */
package asp.lockmail.scenes.email

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import ralvetro.ui.elements.progress.InteractionBlockView
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.commons.AuthenticationActivity
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.customs.NoNetworkMask
import asp.lockmail.scenes.email.createemail.CreateEmailFragment
import asp.lockmail.scenes.email.listemails.ListEmailsFragment
import asp.lockmail.scenes.email.listoutboxemails.ListOutboxEmailsFragment
import asp.lockmail.scenes.email.showemail.ShowEmailFragment
import com.google.android.material.navigation.NavigationView
import app.core.HasView
import asp.lockmail.databinding.ActivityEmailBinding
import app.navigation.drawer.NavigationDrawerItemView
import app.navigation.drawer.NavigationSectionHeaderView
import app.mail.nav.DisplayedItem
import app.mail.nav.DisplayedMenu
import app.mail.nav.DisplayedSection
import app.mail.nav.EmailActivityNavigator
import app.mail.nav.FeatureGate
import app.progress.ActivityResultSupport
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import ui.util.applyThemeColor
import ui.util.getNavPrimaryFragment
import ui.util.setTitleContentDescription

/**
 * Implements the listener interfaces so the nav controller, the NavigationView, the hosted
 * fragments and the tree's view holders all call back into this activity.
 */
class EmailActivity : AuthenticationActivity(),
    NavController.OnDestinationChangedListener,
    NavigationView.OnNavigationItemSelectedListener,
    ListEmailsFragment.OnListEmailsFragmentListener,
    CreateEmailFragment.OnCreateEmailListener,
    ShowEmailFragment.OnShowEmailFragmentListener,
    ListOutboxEmailsFragment.OnListOutboxEmailsFragmentListener,
    NavigationSectionHeaderView.SectionHeaderListener,
    NavigationDrawerItemView.NavigationDrawerItemListener,
    HasView,
    ActivityResultSupport {

    override fun getView(): View =
        getRootLayout()

    override fun getMaskContainer(): NoNetworkMask =
        binding.maskContainer

    override fun getMaskStyle(): MaskStyle =
        MaskStyle.InApp

    override fun getRootLayout(): ConstraintLayout =
        binding.root

    /**
     * Looks the host view up inside the included content layout; findViewById gives null if no
     * such view exists there.
     */
    override val navHostView: View?
        get() = binding.layoutEmailContentEmail.root.findViewById(R.id.navHostFragment_email)

    /**
     * Assigned in onCreate; reading it before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityEmailBinding

    /**
     * Set by EmailConfigurator.configureActivity, so it is unusable before onCreate reaches that
     * call.
     */
    internal lateinit var router: EmailActivityNavigator

    lateinit var navController: NavController

    lateinit var treeView: AndroidTreeView

    /**
     * Serialized expansion state of the drawer tree, taken after the first build and on each
     * onActiveChanged, then restored on every rebuild.
     */
    private var treeState: String? = ""

    /**
     * Set by EmailConfigurator together with router.
     */
    lateinit var viewModel: EmailViewModel

    override val progressView: View
        get() = binding.layoutEmailContentEmail.linearProgressIndicatorEmail

    override val blockView: InteractionBlockView
        get() = binding.interactionBlockViewEmailActivity

    private fun observeViewModel() {
        viewModel.menuLiveData.observe(this) { displayedMenu: DisplayedMenu -> applyMenu(displayedMenu) }
        viewModel.folderLiveData.observe(this) { folder: Folder -> openFolder(folder) }
        viewModel.protectedLiveData.observe(this) { isProtected: Boolean -> refreshIfChanged(isProtected) }
        viewModel.defaultFolderLiveData.observe(this) { folder: Folder -> showFolder(folder); }
    }

    fun applyMenu(displayedMenu: DisplayedMenu) {
        showSections(displayedMenu.sections)
    }

    fun openFolder(folder: Folder) {
        router.openFolder(folder)
    }

    /**
     * Only a true value refetches the menu with navigation; false does nothing.
     */
    fun refreshIfChanged(isProtected: Boolean) {
        if (isProtected) {
            viewModel.fetchMenu(navigationNeeded = true)
        }
    }

    /**
     * Every call creates a fresh AndroidTreeView over a newly built node tree.
     */
    fun showSections(sections: List<DisplayedSection>) {
        val root = buildMenuTree(sections)
        val container = binding.treeContainer as? ViewGroup
        // Must be read before treeView is reassigned, because after the assignment it is always
        // initialized.
        val isNewTree = !::treeView.isInitialized
        treeView = AndroidTreeView(this, root)
        // Animation stays off while the tree is expanded or restored and is switched back on at
        // the end, so only later toggles animate.
        treeView.setDefaultAnimation(false)

        // First build: show everything expanded and keep that as the baseline state.
        if (isNewTree) {
            container?.addView(treeView.view)
            treeView.expandAll()
            treeState = treeView.saveState
        } else {
            // Rebuilt tree: restore the previously saved expansion state
            container?.removeAllViews()
            container?.addView(treeView.view)
            treeView.restoreState(treeState)
            // Keeps the sections open on top of the restored state.
            treeView.expandLevel(1)
        }
        treeView.setDefaultAnimation(true)
    }

    /**
     * Builds three kinds of levels: sections under the root, items under each section, and each
     * item's sub-items, nested to any depth through toTreeNodes. Every node gets a view holder
     * that reports back to this activity.
     */
    fun buildMenuTree(sections: List<DisplayedSection>): TreeNode {
        val root = TreeNode.root()

        sections.forEach { section ->
            val sectionNode = TreeNode(section).setViewHolder(NavigationSectionHeaderView(this, this))
            root.addChild(sectionNode)

            section.items.forEach { item ->
                val itemNode = TreeNode(item).setViewHolder(NavigationDrawerItemView(this, this))
                val childNode = item.displayedSubItems.toTreeNodes()
                itemNode.addChildren(childNode)
                sectionNode.addChild(itemNode)
            }
        }

        return root
    }

    /**
     * A null list gives an empty result; each item's displayedSubItems recurse, so the depth
     * matches the data's nesting.
     */
    fun List<DisplayedItem>?.toTreeNodes(): List<TreeNode> {
        val nodes = mutableListOf<TreeNode>()
        this?.forEach { item ->
            val node = TreeNode(item).setViewHolder(NavigationDrawerItemView(this@EmailActivity, this@EmailActivity))
            item.displayedSubItems?.let { subItems ->
                node.addChildren(subItems.toTreeNodes())
            }
            nodes.add(node)
        }
        return nodes.toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Has to run before any use of viewModel or router below.
        EmailConfigurator.configureActivity(this)

        navController = findNavController(R.id.navHostFragment_email)
        navController.addOnDestinationChangedListener(this)
        binding.navigationView.setNavigationItemSelectedListener(this)
        setSupportActionBar(binding.layoutEmailContentEmail.toolbarEmail)

        applyThemeColor(R.color.ActionBarBackgroundColor)
        binding.layoutEmailContentEmail.toolbarEmail
            .setTitleContentDescription(contentDescription = getString(R.string.content_description_email_toolbar_title))

        // FLAG_SECURE blocks screenshots and hides the window content in the recent apps view.
        if (!LockMailApplication.allowsScreenshots()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // The first fetch asks for navigation; the fetch in onResume does not.
        viewModel.fetchMenu(navigationNeeded = true)
        viewModel.fetchDefaultFolder()
    }

    fun showFolder(folder: Folder) {
        // Installs the graph each time a default folder is delivered, then links the action bar to
        // the drawer so the up button opens the drawer on top-level destinations.
        navController.setGraph(R.navigation.nav_graph_email)
        NavigationUI.setupActionBarWithNavController(
            this,
            navController,
            binding.drawerLayout
        )
        router.openFolder(folder)
    }

    /**
     * Opens the folders screen and keeps the drawer closed while it is shown.
     */
    fun refreshFolders() {
        router.openFolders()
        lockDrawer()
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Compose and read screens lock the drawer closed; every other destination unlocks it.
        if (destination.id == R.id.CreateEmail || destination.id == R.id.ShowEmail) {
            lockDrawer()
        } else {
            unlockDrawer()
        }
    }

    /**
     * Always returns true, so the selection counts as handled whatever the id.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        // Fixed entries 1001 and 1002 are routed directly; other ids go to the view model
        when (item.itemId) {
            1001 -> router.openSettings()
            1002 -> router.openOutbox()
            else -> selectItem(item.itemId)
        }
        return true
    }

    fun unlockDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun lockDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Each resume refetches the menu and republishes the protected state; a true state then
     * triggers a second fetch with navigation through refreshIfChanged.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchMenu()
        viewModel.postProtectedState()
        observeViewModel()
    }

    /**
     * An open drawer takes the back press. Otherwise a FeatureGate fragment may handle it; if it
     * declines and cannot navigate back, the press is dropped. Any other fragment gets the default
     * behaviour.
     */
    override fun onBackPressed() {
        val drawerVisible: Boolean = binding.drawerLayout.isDrawerOpen(GravityCompat.START)

        if (drawerVisible) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            return
        }

        if (!drawerVisible) {
            val hostFragment = getNavPrimaryFragment(R.id.navHostFragment_email)
            if (hostFragment is FeatureGate) {
                if (hostFragment.shouldHandleBack()) {
                    hostFragment.handleBack()
                } else if (hostFragment.canNavigateBack()) {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empties the bundle after super has written to it, so a recreated activity gets no saved
        // state.
        outState.clear()
    }

    /**
     * With the drawer closed, a FeatureGate fragment that wants the event gets it and its
     * handleBack result is returned. Otherwise NavigationUI either opens the drawer on a top-level
     * destination or pops back.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            val hostFragment = getNavPrimaryFragment(R.id.navHostFragment_email)
            if (hostFragment is FeatureGate) {
                if (hostFragment.shouldHandleBack()) return hostFragment.handleBack()
            }
        }
        val navigationDrawable = findNavController(R.id.navHostFragment_email)
        return NavigationUI.navigateUp(navigationDrawable, binding.drawerLayout)
    }

    override val rootView: View
        get() = binding.root

    /**
     * Fetches with navigation, unlike onRefreshRequested.
     */
    override fun onInboxRequested() {
        viewModel.fetchMenu(navigationNeeded = true)
    }

    override fun onRefreshRequested() {
        viewModel.fetchMenu()
    }

    /**
     * Ids other than the fixed settings and outbox entries go to viewModel.openFolder.
     */
    fun selectItem(itemId: Int) {
        viewModel.openFolder(itemId)
    }

    /**
     * Uses the same routing as onNavigationItemSelected, but locks the drawer after any branch.
     */
    override fun onItemClicked(
        itemId: Int,
    ) {
        when (itemId) {
            1001 -> router.openSettings()
            1002 -> router.openOutbox()
            else -> selectItem(itemId)
        }
        lockDrawer()
    }

    override fun onActiveChanged() {
        // Saves the state so the next showSections restores it; requires the tree to have been
        // built already.
        treeState = treeView.saveState
    }

    /**
     * The header action refreshes the folders and locks the drawer.
     */
    override fun onActionClick() {
        refreshFolders()
    }
}
