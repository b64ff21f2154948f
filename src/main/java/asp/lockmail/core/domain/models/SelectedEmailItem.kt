package asp.lockmail.core.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *  Выбранное сообщение
 */
@Parcelize
data class SelectedEmailItem(
    /**
     * Сообщение
     */
    var email: Email,
    /**
     * Признак того, что сообщение можно удалить
     */
    var deletable: Boolean
) : Parcelable
