/*
 * Wraps one integer list id so that it carries the ListId constraints.
 */
package asp.lockmail.framework.abs.validation

data class ListIdEntry(@field:ListId val listId: Int)
