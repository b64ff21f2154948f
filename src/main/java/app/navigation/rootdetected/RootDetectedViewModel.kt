/*
 * Forwards the primary action to interactor.acceptRoot and the secondary action to denyRoot;
 * interactor must be injected before either call.
 */
package app.navigation.rootdetected

import androidx.lifecycle.ViewModel
import app.enrollment.DormeRixSetter

class RootDetectedViewModel : ViewModel() {
	// region DI
	internal lateinit var interactor: DormeRixSetter
	// endregion

	fun runPrimaryAction() {
		interactor.acceptRoot()
	}

	fun runSecondaryAction() {
		interactor.denyRoot()
	}
}
