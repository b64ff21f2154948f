/*
 * Shows the debug banner whenever the debug-mode preference is on, and checks again on every
 * resume.
 */
package asp.lockmail.commons

import android.view.View
import android.widget.TextView
import asp.lockmail.R
import asp.lockmail.framework.preferences.LockmailPreferences

// region BannerHandlerActivity
abstract class BannerHandlerActivity : LocalizableActivity() {
    // region Public methods
    protected fun updateBannerVisibility() {
        val localPreferences = LockmailPreferences.getOrCreate(context = this)
        // The banner lookup gives null when the layout has no banner view, and then nothing
        // changes.
        this.bannerView?.visibility = if (localPreferences.isDebugMode) View.VISIBLE else View.GONE
    }
    // endregion

    // region Properties
    protected val bannerView: TextView? get() = this.findViewById(R.id.textView_layoutBanners_debugMode)
    // endregion

    // region Override methods
    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, a banner hidden with hideBanner comes back if debug
        // mode is still on.
        updateBannerVisibility()
    }
    // endregion

    protected fun hideBanner() {
        this.bannerView?.visibility = View.GONE
    }
}
// endregion
