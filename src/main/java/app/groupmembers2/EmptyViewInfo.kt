/*
 * Holds whether an empty-state view shows, plus its optional title and description.
 */
package app.groupmembers2

data class EmptyViewInfo(val isVisible: Boolean, val title: String?, val description: String?)
