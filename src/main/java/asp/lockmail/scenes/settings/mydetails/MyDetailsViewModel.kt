package asp.lockmail.scenes.settings.mydetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.details.DisplayedDetail
import app.livedata.SingleEventLiveData
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Settings
import asp.lockmail.core.scenes.settings.MyDetailsInteractor
import kotlinx.coroutines.launch

/**
 * The user's own details (name, addresses, licence end, key fingerprint) as rows of a label and a
 * value.
 */
class MyDetailsViewModel : ViewModel() {

    lateinit var interactor: MyDetailsInteractor

    val details = SingleEventLiveData<List<DisplayedDetail>>()

    fun fetchDetails() {
        viewModelScope.launch {
            details.postValue(interactor.fetchDetails().map(::buildDetail))
        }
    }

    private fun buildDetail(detail: Settings.Detail): DisplayedDetail {
        val label = when (detail.type) {
            Settings.DetailType.TITLE -> R.string.my_details_title_text
            Settings.DetailType.FIRST_NAME -> R.string.my_details_first_name_text
            Settings.DetailType.LAST_NAME -> R.string.my_details_last_name_text
            Settings.DetailType.EMAIL -> R.string.my_details_email_text
            Settings.DetailType.SECONDARY_EMAIL -> R.string.my_details_secondary_email_text
            Settings.DetailType.LICENSE -> R.string.my_details_license_text
            Settings.DetailType.KEY -> R.string.my_details_key_text
            Settings.DetailType.USER_ID -> R.string.my_details_user_id_text
        }
        val key = "mydetails.${detail.type.name.lowercase()}"
        return DisplayedDetail(
            name = LockMailApplication.context.getString(label),
            value = detail.value,
            nameContentDescription = "$key.name",
            valueContentDescription = "$key.value"
        )
    }
}
