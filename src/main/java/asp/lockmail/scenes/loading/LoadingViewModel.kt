/*
 * Runs the load that follows unlocking. load calls the interactor's startLoading on
 * viewModelScope, posts each reported step's text on statusText, then posts initialized. A failure
 * posts a LoadingState instead: AbsLoadingError with the exception for ABSException, and Idle for
 * anything else. setInteractor and setApplication must both be called first, since both fields are
 * lateinit.
 */
package asp.lockmail.scenes.loading

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.SingleEventLiveData
import app.loading.LoadingState
import asp.lockmail.R
import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.core.scenes.loading.LoadingInteractor
import asp.lockmail.framework.abs.models.ABSException
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch

/**
 * Runs the load after unlocking: each step's text while it runs, then initialized, or the failure
 * as a loading state; a EULA that needs consent is fetched on request.
 */
class LoadingViewModel : ViewModel() {
    private lateinit var interactor: LoadingInteractor
    private lateinit var application: Application

    val statusText = SingleEventLiveData<String>()
    val initialized = SingleEventLiveData<Boolean>()
    val loadingState = SingleEventLiveData<LoadingState>()
    val eulaInfo = SingleEventLiveData<EulaInfo>()

    fun setInteractor(interactor: LoadingInteractor) {
        this.interactor = interactor
    }

    fun setApplication(application: Application) {
        this.application = application
    }

    fun load() {
        viewModelScope.launch {
            try {
                // The callback runs once per reported step; for example, LoadingStep.Folders posts
                // the text of loading_folders_text, resolved through the Application.
                interactor.startLoading { step -> statusText.postValue(application.getString(stepText(step))) }
                initialized.postValue(true)
            } catch (e: ABSException) {
                // Only the exception's class name is logged, not its message.
                AppLogger.getInstance().logError("Loading failed: ${e.javaClass.simpleName}")
                loadingState.postValue(LoadingState.AbsLoadingError(e))
            } catch (e: Exception) {
                AppLogger.getInstance().logError("Loading failed: ${e.javaClass.simpleName}")
                loadingState.postValue(LoadingState.Idle)
            }
        }
    }

    /**
     * A null EulaInfo falls back to LoadingState.Idle, the same state an unexpected load failure
     * gives.
     */
    fun onEulaConsentRequired() {
        viewModelScope.launch {
            val info = interactor.fetchEulaInfo()
            if (info != null) eulaInfo.postValue(info) else loadingState.postValue(LoadingState.Idle)
        }
    }

    /**
     * The when has no else branch, so adding a LoadingStep stops this from compiling until the new
     * step has a text.
     */
    private fun stepText(step: LoadingStep): Int = when (step) {
        LoadingStep.Authentication -> R.string.loading_authentication_text
        LoadingStep.AccountInfo -> R.string.loading_account_info_text
        LoadingStep.AddressBook -> R.string.loading_address_book_text
        LoadingStep.Groups -> R.string.loading_groups_text
        LoadingStep.Folders -> R.string.loading_folders_text
        LoadingStep.Emails -> R.string.loading_emails_text
    }
}
