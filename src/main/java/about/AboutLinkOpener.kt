/*
 * Opens a link URI with an ACTION_VIEW intent through the weakly held fragment's activity, and
 * skips it when no activity is attached.
 */
package about

import android.content.Intent
import android.net.Uri
import asp.lockmail.scenes.settings.about.AboutFragment
import java.lang.ref.WeakReference

class AboutLinkOpener {

    companion object {

    }

    /**
     * Must be assigned before openLink is called; reading it while unset throws.
     */
    lateinit var fragment: WeakReference<AboutFragment>

    fun openLink(link: Uri) {
        if (fragment.get()?.activity != null) {
            val intent = Intent(Intent.ACTION_VIEW, link)
            fragment.get()?.requireActivity()?.startActivity(intent)
        }
    }
}
