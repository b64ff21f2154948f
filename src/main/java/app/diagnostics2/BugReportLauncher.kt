/*
 * Opens the bug report activity from the diagnostics settings fragment, which is held weakly. It
 * does nothing when the reference is unset, has been cleared, or the fragment has no context or
 * activity.
 */
package app.diagnostics2

import android.content.Context
import android.content.Intent
import asp.lockmail.scenes.settings.diagnostics.DiagnosticsSettingsFragment
import asp.lockmail.scenes.settings.diagnostics.bugreport.BugReportActivity
import java.lang.ref.WeakReference

class BugReportLauncher {
    var fragment: WeakReference<DiagnosticsSettingsFragment>? = null

    fun openBugReport() {
        fragment?.get()?.context?.let { context ->
            val activityIntent = Intent(context, BugReportActivity::class.java)
            fragment?.get()?.activity?.startActivity(activityIntent)
        }
    }

    companion object
}
