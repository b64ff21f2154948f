/*
 * Describes what a screen must supply to show app update state. It exposes the root view, an
 * optional update controller and listener, and a snackbar slot. It also has methods to show
 * availability, loading and download progress.
 */
package app.update2

import android.view.View
import app.diagnostics.DiagnosticsSink
import app.update.AppUpdateController
import app.update.UpdateProgressListener
import com.ralvetro.crypttalk.updater.CheckForUpdateMode
import com.google.android.material.snackbar.Snackbar
import update.ProgressInfo

interface UpdateView {
	val rootView: View

	val state: AppUpdateController?

	var listener: UpdateProgressListener?

	var snackbar: Snackbar?

	val updateInfo:
		DiagnosticsSink

	val updateMode: CheckForUpdateMode

	fun showUpdateAvailable(updateAvailable: Boolean)
	fun setLoading(loading: Boolean)
	val isChecking: Boolean
	fun showProgress(progressInfo: ProgressInfo)
	val progress: Int
}
