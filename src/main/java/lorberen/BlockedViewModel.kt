/*
 * ViewModel that forwards clear to its EnrollmentReset interactor, which must be assigned first.
 */
package lorberen

import androidx.lifecycle.ViewModel
import app.security2.EnrollmentReset

@Suppress("EXPERIMENTAL_API_USAGE")
class BlockedViewModel : ViewModel() {

	lateinit var interactor: EnrollmentReset

	fun clear() {
		interactor.clear()
	}
}
