package asp.lockmail.scenes.settings.diagnostics.bugreport

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.progress.ActivityResultSupport
import asp.lockmail.R
import asp.lockmail.utils.SnackbarHelper
import ralvetro.ui.elements.progress.InteractionBlockView

/**
 * Hosts the bug report screen on its own, as the enrollment and unlock screens open it (a long
 * press on their hidden log button), before any settings are reachable.
 */
class BugReportActivity : AppCompatActivity(),
    BugReportFragment.OnBugReportFragmentListener,
    ActivityResultSupport,
    SnackbarHelper {

    private lateinit var container: FrameLayout
    override lateinit var blockView: InteractionBlockView

    override val rootView: View
        get() = container

    override fun getView(): View = container

    override val navHostView: View?
        get() = null

    override val progressView: View?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this).apply { id = R.id.fragmentContainer_bugReport }
        blockView = InteractionBlockView(this)
        setContentView(FrameLayout(this).apply {
            addView(container, MATCH_PARENT, MATCH_PARENT)
            addView(blockView, MATCH_PARENT, MATCH_PARENT)
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(container.id, BugReportFragment()).commit()
        }
    }
}
