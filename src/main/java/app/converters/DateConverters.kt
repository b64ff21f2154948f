/*
 * Lets Room store Date columns as epoch milliseconds, mapping null to null in both directions.
 */
package app.converters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Type converter for [Date]
 */
class DateConverters {
        @TypeConverter
        fun dateToMillis(date: Date?): Long? = date?.time

        @TypeConverter
        fun millisToDate(millis: Long?): Date? = millis?.let(::Date)
}
