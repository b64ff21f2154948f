/*
 * Pairs a group name with the address rows shown for it.
 */
package app.groupmembers2

data class DisplayedGroup(val name: String, val  emails : List<DisplayedEmailAddress>)
