/*
 * Extension helpers for AppCompatActivity screens: find the primary fragment of a nav host, hide
 * the soft keyboard for the focused view, close the task and go back to the entry screen, and tint
 * the action bar and status bar. setScreenTitle applies the color before setting the title.
 */
package ui.util

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.scenes.entry.EntryActivity

fun AppCompatActivity.getNavPrimaryFragment(navHostId: Int) =
    supportFragmentManager
        .findFragmentById(navHostId)
        .let {
            // The cast fails when the id holds no fragment or a fragment of another type.
            val navHostFragment = it as NavHostFragment
            return@let navHostFragment.childFragmentManager.primaryNavigationFragment
        }

fun AppCompatActivity.hideKeyboard() {
    if (currentFocus == null) {
        return
    }

    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    val focus = currentFocus

    if (focus != null) {
        inputMethodManager.hideSoftInputFromWindow(
            focus.windowToken,
            0
        )
    }
}

fun AppCompatActivity.restartToEntry() {
    finishAndRemoveTask()

    val entry: EntryActivity? = LockMailApplication.entryActivity

    // With no entry activity held by the application, a new one is started with CLEAR_TOP;
    // otherwise the existing one is refreshed.
    if (entry == null) {
        val intent = Intent(this, EntryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    } else {
        entry.refresh()
    }
}

fun AppCompatActivity.applyThemeColor(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(this, colorRes)
    val preferences = LockmailPreferences.getOrCreate(this)

    this.supportActionBar?.setBackgroundDrawable(ColorDrawable(color))

    // In debug mode only the status bar takes the debug banner color; the action bar keeps the
    // requested one.
    val activityColor =
        if (preferences.isDebugMode) ContextCompat.getColor(this, R.color.DebugBannerBackgroundColor) else color

    this.window.statusBarColor = activityColor
}

fun AppCompatActivity.setScreenTitle(title: String, @ColorRes colorRes: Int) {
    applyThemeColor(colorRes)
    supportActionBar?.title = title
}
