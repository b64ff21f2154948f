/*
 * Delegates locking and the blocked check to an enrollment status that must be assigned first.
 */
package app.pelranex.nav

import androidx.lifecycle.ViewModel
import app.security2.EnrollmentStatus

class PelraNexViewModel : ViewModel() {
  lateinit var interactor : EnrollmentStatus
  fun lock() {
    interactor.clear()
  }

  fun isBlocked() = interactor.isActivated
}
