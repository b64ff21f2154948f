package app.dormerix

import androidx.lifecycle.ViewModel
import app.security2.DormeRixHandler

class DormeRixViewModel : ViewModel() {

    lateinit var interactor: DormeRixHandler

    fun accept() {
        interactor.handleDormeRixAccepted()
    }

    fun decline() {
        interactor.denyDormeRix()
    }
}
