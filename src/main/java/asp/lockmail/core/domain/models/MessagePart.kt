/*
 * Describes one part of a message, linked by messageId; only uniqueId and messageId must be given.
 */
package asp.lockmail.core.domain.models

/**
 * Generated equals and hashCode compare data by array reference, so parts with equal bytes in
 * separate arrays stay distinct in a Set.
 */
data class MessagePart(
    var uniqueId: String ,
    var partType: Int ? = null,
    var fileName: String? = null,
    var mimeType: String? = null,
    var charSet: String? = null,
    var contentId: String ? = null,
    var contentLocation: String ? = null,
    var contentDescription: String ? = null,
    var mainPart: Boolean ? = null,
    var inlineAttachment: Boolean ? = null,
    var attachment: Boolean ? = null,
    var data: ByteArray ? = null,
    var requiredForRendering: Boolean ? = null,
    var path: String ? = null,
    var sizeInBytes: Int ? = 0,
    var encKey: String ? = null,
    var messageId: Long
)
