package app.core

import android.view.View

interface HasView {
    /**
     * The name getView2 keeps this from clashing with an existing getView on implementers.
     */
    fun getView2(): View
}
