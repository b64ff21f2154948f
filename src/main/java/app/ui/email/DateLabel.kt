/*
 * A date label that either holds a long date string or has no date.
 */
package app.ui.email

sealed class DateLabel {
    class LongDate(val longDate: String): DateLabel()
    object NoDate : DateLabel()
}
