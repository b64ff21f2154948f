package asp.lockmail.core.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Исходящее сообщение
 */
@Parcelize
data class OutboxMessage(
    var id: Long,
    var uid: Long,
    var sender: String,
    var to: String,
    var cc: String?,
    var subject: String,
    var date: Date,
    var data: ByteArray,
    var attachment: Boolean,
    var status: OutboxEmailState,
    var mode: EmailActionType,
    var folder: String?,
    var sendingCounter: Int
) : Parcelable
