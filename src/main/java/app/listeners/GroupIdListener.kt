/*
 * Callback with a nullable group id, so implementations must handle null.
 */
package app.listeners

/**
 * Told the id of the group the user tapped.
 */
interface GroupIdListener {
    fun onGroupSelected(groupId: Int?)
}
