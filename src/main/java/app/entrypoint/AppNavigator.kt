/*
 * Starts app screens from LockMailApplication.entryActivity: each method builds an explicit Intent
 * for one activity, sets FLAG_ACTIVITY_CLEAR_TOP and starts it from that activity.
 */
package app.entrypoint

import android.content.Context
import android.content.Intent
import asp.lockmail.LockMailApplication
import asp.lockmail.scenes.email.EmailActivity
import asp.lockmail.scenes.enrollment.EnrollmentActivity
import asp.lockmail.scenes.loginentry.LoginEntryActivity

class AppNavigator {

    fun openLoginEntryAfterEnrollment() {
        // When no entry activity is set, this returns silently, and callers get no sign that
        // nothing was started.
        LockMailApplication.entryActivity?.let { activity ->
            with(Intent(activity, LoginEntryActivity::class.java)) {
                // Only this path passes the AfterEnrollment extra, set to true.
                putExtra("AfterEnrollment", true)
                // Assigning flags replaces any set before; with CLEAR_TOP, if the target is
                // already in the task, the activities above it are finished.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(this)
            }
        }
    }

    fun openEmail() {
        LockMailApplication.entryActivity?.let { activity ->
            with(Intent(activity, EmailActivity::class.java)) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(this)
            }
        }
    }

    fun openEnrollment() {
        LockMailApplication.entryActivity?.let { activity ->
            with(Intent(activity, EnrollmentActivity::class.java)) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(this)
            }
        }
    }

    fun openLoginEntry() {
        LockMailApplication.entryActivity?.let { activity ->
            with(Intent(activity, LoginEntryActivity::class.java)) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(this)
            }
        }
    }

    companion object
}
