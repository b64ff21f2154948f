/*
 * proceed forwards to interactor's advanceToPasscodeDescription, so interactor must be assigned
 * before proceed is called.
 */
package app.garrovia

import androidx.lifecycle.ViewModel
import app.livedata.SingleEventLiveData
import app.enrollment.PasscodeDescriptionStep

class GarroViaDescriptionViewModel
constructor() : ViewModel() {
	internal lateinit var interactor: PasscodeDescriptionStep
	val events = SingleEventLiveData<Boolean>()

	fun proceed() {
		interactor.advanceToPasscodeDescription()
	}
}
