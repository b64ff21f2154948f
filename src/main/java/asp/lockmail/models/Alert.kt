package asp.lockmail.models

/**
 * Model for a simple alert which should be displayed. [title] is the title of the displayed dialog
 * and [message] its text.
 *
 * @property title title of the alert
 * @property message message of the alert
 * @property defaultButtonText text of the default button, may be null
 */
data class Alert(var title: String, var message: String, var defaultButtonText: String? = null)
