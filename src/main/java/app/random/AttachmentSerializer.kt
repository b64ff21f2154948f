/*
 * Gson serializer that writes an Attachment's fields as a flat JSON object, using the property
 * names AttachmentDeserializer reads back.
 */
package app.random

import android.net.Uri
import asp.lockmail.core.domain.models.Attachment
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AttachmentSerializer: JsonSerializer<Attachment> {
    override fun serialize(
        src: Attachment?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()

        jsonObject.addProperty("name", src?.name)
        jsonObject.addProperty("type", src?.type)
        // UInt has no addProperty overload, so the size is widened to Long, and the uri is stored
        // in its string form for Uri.parse on reading.
        jsonObject.addProperty("sizeInBytes", src?.sizeInBytes?.toLong())
        jsonObject.addProperty("uri", src?.uri?.toString())
        jsonObject.addProperty("encKey", src?.encKey)
        jsonObject.addProperty("uniqueId", src?.uniqueId)
        jsonObject.addProperty("messageId", src?.messageId)

        return jsonObject
    }
}
