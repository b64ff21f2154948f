/*
 * Converts java.util.Date to and from JSON strings with millisecond precision in UTC, for
 * registering with Gson as a type adapter. The constructor builds one DateFormat, and both
 * directions share it, so serialized output parses back with the same pattern.
 */
package asp.lockmail.core.common

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GsonUTCDateAdapter: JsonSerializer<Date>, JsonDeserializer<Date> {
    private var dateFormat: DateFormat

    init {
        this.dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // The 'Z' in the pattern is literal text, so the zone must be UTC for that suffix to be
        // true.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    @Override
    public override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(dateFormat.format(src))
    }

    @Throws(JsonParseException::class)
    @Override
    public override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        try {
            return dateFormat.parse(json?.asString)
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }
    }
}
