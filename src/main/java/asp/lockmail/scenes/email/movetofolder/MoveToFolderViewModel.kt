/*
 * Two coroutines on viewModelScope feed two LiveData values. loadFolders posts the interactor's
 * folders, and moveTo posts whether the move succeeded. The interactor arrives only through
 * Factory, which the configurator uses.
 */
package asp.lockmail.scenes.email.movetofolder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.livedata.SingleEventLiveData
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.scenes.folders.EmailMoveToFolderInteractor
import asp.lockmail.core.scenes.folders.exception.EmailMoveToFolderException
import kotlinx.coroutines.launch

/**
 * The folders the selected mails may go to (all but the one they are in) and the move itself;
 * moved tells whether the move went through.
 */
class MoveToFolderViewModel(private val interactor: EmailMoveToFolderInteractor) : ViewModel() {
    val folders = MutableLiveData<List<Folder>>()
    val moved = SingleEventLiveData<Boolean>()

    fun loadFolders() {
        viewModelScope.launch {
            // Example: folders with paths INBOX, Archive and Trash, with parentFolderPath INBOX,
            // post Archive and Trash.
            folders.postValue(interactor.getFolders().filter { it.path != interactor.parentFolderPath })
        }
    }

    fun moveTo(folder: Folder) {
        viewModelScope.launch {
            moved.postValue(
                try {
                    interactor.moveToFolder(folder.path)
                    true
                } catch (e: EmailMoveToFolderException) {
                    false
                }
            )
        }
    }

    class Factory(private val interactor: EmailMoveToFolderInteractor) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MoveToFolderViewModel(interactor) as T
    }
}
