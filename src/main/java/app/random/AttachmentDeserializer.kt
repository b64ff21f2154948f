/*
 * Gson deserializer that rebuilds an Attachment from the JSON AttachmentSerializer writes. It
 * requires name, type and sizeInBytes, and treats uri, encKey, uniqueId and messageId as optional.
 */
package app.random

import android.net.Uri
import asp.lockmail.core.domain.models.Attachment
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AttachmentDeserializer: JsonDeserializer<Attachment> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Attachment {
        val jsonObject = json?.asJsonObject

        if (jsonObject == null) {
            throw RuntimeException("Error while attachment deserializing, the jsonObject is null")
        }

        // A missing required field makes the !! throw a NullPointerException, which fails the
        // whole parse.
        val name = jsonObject.get("name")?.asString!!
        val type = jsonObject.get("type")?.asString!!
        val sizeInBytes = jsonObject.get("sizeInBytes")?.asLong!!
        val uriString = jsonObject.get("uri")?.asString
        val encKey = jsonObject.get("encKey")?.asString
        val uniqueId = jsonObject.get("uniqueId")?.asString
        val messageId = jsonObject.get("messageId")?.asLong

        // Without a uri property the attachment gets a null Uri rather than a parsed empty one.
        val uri = uriString?.let { Uri.parse(it) }

        // The size is converted back to UInt, and the fixed false and null arguments are not read
        // from the JSON.
        return Attachment(
            name,
            type,
            sizeInBytes.toUInt(),
            false,
            uri,
            null,
            encKey,
            uniqueId,
            messageId
        )
    }
}
