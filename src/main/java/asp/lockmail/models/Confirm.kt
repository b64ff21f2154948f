package asp.lockmail.models

/**
 * Model for a simple confirmation dialog. Every instance should have a [title] and [message], but
 * button texts and listeners are optional.
 *
 * @property title The displayed title of the dialog
 * @property message The message to be displayed by the dialog
 * @property positiveButtonText The text displayed by the positive button
 * @property negativeButtonText The text displayed by the negative button
 * @property positiveButtonListener Will be called if the positive button is clicked
 * @property negativeButtonListener Will be called if the negative button is clicked
 */
data class Confirm(
        var title: String,
        var message: String,

        var positiveButtonText: String?,
        var negativeButtonText: String?,
        var positiveButtonListener: (() -> Unit)?,
        var negativeButtonListener: (() -> Unit)?
)
