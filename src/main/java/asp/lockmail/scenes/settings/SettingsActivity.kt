/*
 * Hosts the settings screens in one activity: onCreate inflates the layout, makes the toolbar the
 * action bar, attaches the settings navigation graph and ties the action bar title and Up arrow to
 * it. The base authentication activity draws its no-network mask through the overrides that return
 * the mask style, container and root layout. Back and Up both ask the screen currently shown
 * first, and fall through to normal navigation only when that screen is not Refreshable.
 */
package asp.lockmail.scenes.settings

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import app.livedata.Refreshable
import asp.lockmail.R
import asp.lockmail.commons.AuthenticationActivity
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.customs.NoNetworkMask
import asp.lockmail.databinding.SettingsActivityBinding
import asp.lockmail.scenes.settings.diagnostics.bugreport.BugReportFragment
import asp.lockmail.scenes.settings.group.groupdetails.GroupDetailsFragment
import asp.lockmail.scenes.settings.signatures.SignaturesFragment
import ui.util.applyThemeColor
import ui.util.getNavPrimaryFragment

/**
 * Hosts the settings navigation graph; opened from the drawer of the email screen.
 */
class SettingsActivity : AuthenticationActivity(),
    SignaturesFragment.OnSignaturesFragmentListener,
    GroupDetailsFragment.OnGroupDetailsFragmentListener,
    BugReportFragment.OnBugReportFragmentListener {

    private lateinit var binding: SettingsActivityBinding

    lateinit var navController: NavController

    /**
     * These overrides read binding, so they work only after onCreate has inflated it; earlier
     * access throws for an uninitialized lateinit property.
     */
    override fun getMaskStyle(): MaskStyle =
        MaskStyle.InApp

    override fun getMaskContainer(): NoNetworkMask =
        binding.maskContainer

    override fun getRootLayout(): ConstraintLayout =
        binding.root

    override val rootView: View
        get() = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        applyThemeColor(R.color.ActionBarBackgroundColor)

        // The nav host in the layout has no graph of its own; it gets the settings graph here.
        navController = findNavController(R.id.navHostFragment_settings)
        navController.setGraph(R.navigation.nav_graph_settings)
        NavigationUI.setupActionBarWithNavController(this, navController)
    }

    /** Back and Up go to a Refreshable screen's refresh(): it asks before dropping unsaved changes. */
    override fun onBackPressed() {
        (getNavPrimaryFragment(R.id.navHostFragment_settings) as? Refreshable)?.refresh() ?: super.onBackPressed()
    }

    /**
     * Up tries three steps in order: the shown screen's refresh() when it is Refreshable and gives
     * a non-null result, then popping the nav graph, then the activity default.
     */
    override fun onSupportNavigateUp(): Boolean =
        (getNavPrimaryFragment(R.id.navHostFragment_settings) as? Refreshable)?.refresh() != null ||
            navController.navigateUp() || super.onSupportNavigateUp()
}
