/*
 * Mutable section that holds an id and its list of fetched section items.
 */
package app.mail.model

data class FetchedSection(var id: Int, var items: List<FetchedSectionItem>)
