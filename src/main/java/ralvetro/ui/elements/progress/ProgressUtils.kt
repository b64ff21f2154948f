/*
 * Shows and hides a progress indicator on a fragment's host activity. It records, as tags on that
 * activity's root view, whether interaction and back presses are blocked. block stores the given
 * properties in the single currentState, first undoing any previous one. It then shows either an
 * overlay or a button spinner and, if asked, raises the block view. unblock reverses whatever
 * currentState describes and clears it. The query functions read the tags back and treat a missing
 * tag as false. Because the state lives in this object, only one block is tracked at a time across
 * all fragments.
 */
package ralvetro.ui.elements.progress

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.progress.ActivityResultSupport
import app.progress.ProgressProperties
import app.progress.ProgressState
import resources.IdResources

object ProgressUtils {

    /**
     * This tells unblock which indicator to hide; null means nothing is blocked.
     */
    private var currentState : ProgressProperties? = null

    /**
     * The host activity is cast, so this throws if the fragment has no AppCompatActivity.
     * Activities that do not implement ActivityResultSupport report false.
     */
    fun isInteractionBlocked(fragment: Fragment): Boolean =
            (fragment.activity as AppCompatActivity).let { activity ->
                if (activity is ActivityResultSupport) activity.isInteractionBlockedFor() else false
            }

    fun isBackPressDisabled(fragment: Fragment): Boolean =
            (fragment.activity as AppCompatActivity).let { activity ->
                if (activity is ActivityResultSupport) activity.isBackPressDisabledFor() else false
            }


    fun Fragment.unblock() {
        if (activity !is AppCompatActivity) {
            throw ProgressException("Activity is not AppCompatActivity")
        }
        (activity as AppCompatActivity).let { activity ->
            if (activity is ActivityResultSupport) {
                when (currentState?.progressStyle) {
                    is ProgressState.OverlayState -> {
                        activity.progressView?.visibility = View.GONE
                    }
                    is ProgressState.ButtonProgress -> {
                        val button = (currentState?.progressStyle as? ProgressState.ButtonProgress)?.button
                        button?.loading = false
                    }
                    else -> {}
                }
                // Both tags are reset even if no block set them, so the queries read false
                // afterwards.
                activity.rootView.setTag(IdResources.disabledBackPressed, false)
                activity.rootView.setTag(IdResources.blockedInteraction, false)

                // The block view is hidden only if the stored state had raised it.
                if (currentState?.blockInteraction == true) {
                    activity.blockView?.blocked = false
                }
            }
        }

        // currentState is cleared even when the activity does not implement ActivityResultSupport.
        currentState = null
    }


    fun Fragment.block(properties: ProgressProperties) {
        if (activity !is AppCompatActivity) {
            throw ProgressException("Activity is not AppCompatActivity")
        }
        (requireActivity() as AppCompatActivity).let { activity ->
            if (currentState != null) unblock()
            currentState = properties

            //this ensures that the current activity is instance of our Activity interface.
            if (activity is ActivityResultSupport) {
                when (properties.progressStyle) {
                    is ProgressState.OverlayState -> {
                        activity.progressView?.visibility = View.VISIBLE
                    }
                    is ProgressState.ButtonProgress -> {
                        val button = (properties.progressStyle as ProgressState.ButtonProgress).button
                        button.loading = true
                    }
                }
                activity.rootView.setTag(IdResources.disabledBackPressed, properties.disableBackPress)
                activity.rootView.setTag(IdResources.blockedInteraction, properties.blockInteraction)
                if (properties.blockInteraction) {
                    activity.blockView
                            ?.blocked = true
                }
            }
        }
    }

    /**
     * The cast expects a present tag to be a Boolean, as block and unblock store it.
     */
    fun ActivityResultSupport.isInteractionBlockedFor(): Boolean =
            (rootView.getTag(IdResources.blockedInteraction) ?: false) as Boolean

    fun ActivityResultSupport.isBackPressDisabledFor(): Boolean =
            (rootView.getTag(IdResources.disabledBackPressed) ?: false) as Boolean

    class ProgressException(msg: String) : Exception(msg)
}
