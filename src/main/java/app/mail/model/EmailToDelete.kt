/*
 * Holds an index and a uid that together identify one email to delete.
 */
package app.mail.model

data class EmailToDelete(
    val index: Int,
    val uid: Long,
)
