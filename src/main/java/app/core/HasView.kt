/*
 * Contract for objects that can hand out the View they manage.
 */
package app.core

import android.view.View

interface HasView {
    fun getView(): View
}
