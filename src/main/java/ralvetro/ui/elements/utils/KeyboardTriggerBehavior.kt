/*
 * Publishes whether the soft keyboard is open by comparing the root view's height with the visible
 * display frame on each global layout of the content view. As LiveData of OPEN or CLOSED, it
 * attaches its layout listener when observers are added and removes it once none remain.
 */
package ralvetro.ui.elements.utils

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Determines whether the soft keyboard is open from the visible display frame of the content view.
 */
open class KeyboardTriggerBehavior(activity: Activity): LiveData<KeyboardTriggerBehavior.Status>() {

    enum class Status {
        OPEN, CLOSED
    }

    /**
     * Throws at construction if the activity has no content view yet.
     */
    private val contentView = activity.findViewById<View>(android.R.id.content)!!

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkKeyboardState(this) }

    private fun checkKeyboardState(behavior: KeyboardTriggerBehavior) {

        val displayFrame = Rect()

        behavior.contentView.getWindowVisibleDisplayFrame(displayFrame)

        // Threshold of 148 dp in pixels: at density 2.75 that is 407 px, and any smaller
        // difference counts as CLOSED.
        val minKeyboardHeight: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            148f,
            behavior.contentView.resources.displayMetrics
        ).toInt()

        // Height outside the visible frame: a 2400 px root with a frame from 0 to 1500 gives 900,
        // which is OPEN.
        val keyboardHeight: Int = behavior.contentView.rootView.height - (displayFrame.bottom - displayFrame.top)

        if (keyboardHeight >= minKeyboardHeight) behavior.updateStatus(Status.OPEN)
        else behavior.updateStatus(Status.CLOSED)
    }

    private fun updateLayoutListener(){
        // Runs after every observer change: the listener is added while any observer remains and
        // removed when none do.
        if(hasObservers())
            contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        else
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun updateStatus(newValue: Status) {
        // Posting only on change means observers see transitions, not every layout pass.
        if (value != newValue)
            postValue(newValue)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Status>) {
        super.observe(owner, observer)
        updateLayoutListener()
    }

    override fun observeForever(observer: Observer<in Status>) {
        super.observeForever(observer)
        updateLayoutListener()
    }

    override fun removeObserver(observer: Observer<in Status>) {
        super.removeObserver(observer)
        updateLayoutListener()
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        updateLayoutListener()
    }
}
