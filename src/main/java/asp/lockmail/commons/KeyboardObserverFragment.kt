/*
 * Detects the soft keyboard by watching the fragment's view resize: a layout listener compares
 * each new height with the previous one and records a shown or hidden flag. The listener is
 * attached in onViewCreated and removed in onDestroyView, so it lives only as long as the view.
 * Subclasses override the two empty hooks, which run through lifecycleScope on the main dispatcher
 * only when the flag changes.
 */
package asp.lockmail.commons

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * An [ObserverFragment] that reports when the soft keyboard is shown or hidden
 */
abstract class KeyboardObserverFragment : ObserverFragment() {
    private var keyboardShown = false
    private val layoutChangeListener = LayoutChangeListener()

    private fun setKeyboardShown(isKeyboardShown: Boolean) {
        // Only a change of state calls a hook, so repeated layouts in the same direction stay
        // silent.
        if (keyboardShown != isKeyboardShown) {
            keyboardShown = isKeyboardShown
            lifecycleScope.launch(Dispatchers.Main) { if (isKeyboardShown) onKeyboardShown() else onKeyboardHidden() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.view?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.addOnLayoutChangeListener(layoutChangeListener)
    }

    open fun onKeyboardHidden() {
    }

    open fun onKeyboardShown() {
    }

    private inner class LayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            view ?: return
            val oldHeight = oldBottom - oldTop
            // A zero old height comes from a first layout with no earlier size, which must not
            // count as a keyboard change.
            if (oldHeight != 0) {
                // A view that became shorter means the keyboard took the space
                if (view.height != oldHeight) {
                    // For example, old height 1800 and new height 1000 reports shown; going from
                    // 1000 back to 1800 reports hidden.
                    setKeyboardShown(oldHeight > view.height)
                }
            }
        }
    }
}
