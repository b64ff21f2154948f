/*
 * Turns fling gestures on a view into four direction callbacks that subclasses override. Each
 * touch event given to onTouch goes to a GestureDetector. Its inner listener picks the direction
 * from the fling's start and end points and calls the matching open method, which does nothing by
 * default.
 */
package app.core

import android.content.Context
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class SwipeTouchListener(context: Context) : View.OnTouchListener
{
    companion object;

    private val detector: GestureDetector = GestureDetector(
        context,
        SwipeGestureListener()
    )

    override fun onTouch(v: View, event: MotionEvent): Boolean
    {
        return detector.onTouchEvent(event)
    }

    private inner class SwipeGestureListener : SimpleOnGestureListener()
    {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean
        {
            // A null start event makes the !! throw; the catch logs it and reports the fling as
            // unhandled.
            return try
            {
                val diffY = e2.y - e1!!.y
                val diffX = e2.x - e1.x

                // The axis with the larger movement wins, so a fling with diffX 150 and diffY 40
                // counts as horizontal.
                if(abs(x = diffX) > abs(x = diffY))
                {
                    // Both distance and speed must exceed 100. With velocityX 300 that fling calls
                    // onSwipeRight, while the same 150-pixel move at velocityX 80 is ignored.
                    if(abs(x = diffX) > 100 && abs(x = velocityX) > 100)
                    {
                        if(diffX > 0)
                        {
                            onSwipeRight()
                        }
                        else
                        {
                            onSwipeLeft()
                        }

                        return true
                    }
                }
                else
                {
                    if(abs(x = diffY) > 100 && abs(x = velocityY) > 100)
                    {
                        if (diffY > 0)
                        {
                            onSwipeDown()
                        }
                        else
                        {
                            onSwipeUp()
                        }

                        return true
                    }
                }

                false
            }
            catch(exception: Exception)
            {
                exception.printStackTrace()

                false
            }
        }

        /**
         * Claiming the down event makes onTouch return true, so the view keeps receiving the rest
         * of the gesture and a fling can be detected.
         */
        override fun onDown(e: MotionEvent) = true
    }

    open fun onSwipeRight(){}
    open fun onSwipeLeft(){}
    open fun onSwipeUp(){}
    open fun onSwipeDown(){}
}
