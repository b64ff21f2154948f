/*
 * Groups a message with its related parts and headers for Room. Value semantics are written out by
 * hand: equality, hash and text all use message, parts and header.
 */
package app.message.model

import androidx.room.Embedded
import androidx.room.Relation
import app.db.MessageModel
import app.db.HeaderModel
import app.db.MessagePartModel

/**
 * Room fills this from one MessageModel row; parts are matched on MessagePartModel.messageId against
 * the message's id, and header on HeaderModel.id against the message's headerId.
 */
class MessageWithDetails2(

    @Embedded
    var message: MessageModel,

    @Relation(entity = MessagePartModel::class, parentColumn = "id", entityColumn = "messageId")
    var parts: Set<MessagePartModel>,

    @Relation(entity = HeaderModel::class, parentColumn = "headerId", entityColumn = "id")
    var header: Set<HeaderModel>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes keeps an instance of a subclass from counting as equal
        // to an instance of this class.
        if (other == null || this::class != other::class)
            return false
        val that = other as MessageWithDetails2
        if (this.message != that.message) return false
        if (this.parts != that.parts) return false
        if (this.header != that.header) return false
        return true
    }

    /**
     * Folds the three hashes together with factor 31 over the same fields that equals compares, so
     * equal objects hash equally. For example, the result is (31 × message hash + parts hash) × 31
     * + header hash.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + parts.hashCode()
        result = 31 * result + header.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageWithDetailsModel(message=$message, parts=$parts, header=$header)"
    }
}
