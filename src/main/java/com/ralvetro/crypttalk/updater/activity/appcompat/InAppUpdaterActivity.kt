/*
 * Abstract AppCompat activity that acts as an UpdateView. It holds the update controller given to
 * setUpdateManager and exposes it as state. After setup in onCreate, it checks for updates in
 * onStart or onResume, depending on updateMode. It passes activity results to the controller and
 * sends progress to the stored listener.
 */
package com.ralvetro.crypttalk.updater.activity.appcompat

import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.ralvetro.crypttalk.updater.CheckForUpdateMode
import com.ralvetro.crypttalk.updater.activity.checkForUpdate
import com.ralvetro.crypttalk.updater.activity.getFlexibleFunction
import com.google.android.material.snackbar.Snackbar
import app.update.AppUpdateController
import app.updater.InAppUpdaterSetup
import update.ProgressInfo
import app.update2.UpdateView

abstract class InAppUpdaterActivity : AppCompatActivity(), UpdateView {

    /**
     * Stays null until setUpdateManager is called, and every state?. call is skipped until then.
     */
    private var updateManager: AppUpdateController? = null
    /**
     * Set and reused by the extension progress handler, so one downloading snackbar stays on
     * screen.
     */
    override var snackbar: Snackbar? = null
    /**
     * Returned as progress and used as the snackbar action text color; -1 until something
     * else sets it.
     */
    private var actionTextColor: Int = -1

    override val state get() = updateManager
    override val progress get() = actionTextColor

    fun setUpdateManager(updateManager: AppUpdateController?) {
        this.updateManager = updateManager
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes only the request and result codes, without the data Intent.
        state?.handleActivityResult(requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before onStart and onResume, where the checks happen.
        InAppUpdaterSetup.attach(this, updateInfo)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once. Passing no listener resets the stored listener to
        // null.
        if (updateMode == CheckForUpdateMode.AT_RESUME) {
            checkForUpdate(getFlexibleFunction())
        }
    }

    override fun onStart() {
        super.onStart()
        // With AT_START, each onStart check also clears the stored listener.
        if (updateMode == CheckForUpdateMode.AT_START) {
            checkForUpdate(getFlexibleFunction())
        }
    }

    /**
     * Subclasses that override this must call super, or the listener stops getting progress.
     */
    @CallSuper
    override fun showProgress(progress: ProgressInfo) {
        listener?.onProgressChanged(progress)
    }
}
