/*
 * Both clear and isEnabled delegate to interactor, which must be assigned before either is used.
 */
package app.banned

import androidx.lifecycle.ViewModel
import app.security2.EnrollmentState

class BannedViewModel
constructor() : ViewModel() {
    lateinit var interactor: EnrollmentState

    fun clear() {
        interactor.clear()
    }

    val isEnabled get() = interactor.isActivated

}
