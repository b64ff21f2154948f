/*
 * Routes the email screen to its destinations through the activity held weakly in activityRef. The
 * folder, folder-list and outbox screens go through the activity's navController, while settings
 * opens as a separate activity via an Intent. Each method does nothing once the activity has been
 * collected, and the navController moves also do nothing when navController is null.
 */
package app.mail.nav

import android.content.Intent
import android.os.Bundle
import asp.lockmail.R
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.scenes.email.EmailActivity
import asp.lockmail.scenes.settings.SettingsActivity
import contracts.EmailContract
import java.lang.ref.WeakReference

class EmailActivityNavigator {
    var host: EmailContract? = null
    var activityRef: WeakReference<EmailActivity>? = null

    fun openFolder(folder: Folder) {
        val bundle = Bundle()
        // The destination reads the folder back from this Bundle under the key "folder".
        bundle.putParcelable("folder", folder)
        activityRef?.get()?.run {
            navController?.navigate(R.id.ListEmails, bundle)
        }
    }

    fun openSettings() {
        if (activityRef?.get() != null) {
            val intent = Intent(activityRef?.get()!!, SettingsActivity::class.java)
            activityRef?.get()?.startActivity(intent)
        }
    }

    fun openFolders() {
        activityRef?.get()?.run {
            navController?.navigate(R.id.ListFolders, null)
        }
    }

    fun openOutbox() {
        activityRef?.get()?.run {
            navController?.navigate(R.id.ListOutboxEmails, null)
        }
    }

    companion object
}
