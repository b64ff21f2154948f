package asp.lockmail.utils

import android.view.View

/**
 * An activity that can show a snackbar: [getView] is the view the snackbar is anchored to.
 */
interface SnackbarHelper {
    fun getView(): View
}
