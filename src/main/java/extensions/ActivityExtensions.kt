package extensions

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * The fragment the nav host with [navHostId] shows, or null.
 */
fun AppCompatActivity.findFragment(navHostId: Int): Fragment? =
    (supportFragmentManager.findFragmentById(navHostId) as? NavHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment

/**
 * Colours the action bar of [activity], when it has one.
 */
fun setActionBarColor(activity: Activity, @ColorRes colorRes: Int) {
    (activity as? AppCompatActivity)?.supportActionBar
        ?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, colorRes)))
}
