/*
 * The outcome of completing an update: a success flag and an optional message.
 */
package update

data class CompleteUpdateResult(val success: Boolean, val msg: String?)
