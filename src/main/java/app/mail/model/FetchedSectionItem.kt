/*
 * Mutable entry with an id, enabled and visible flags, and an optional folder.
 */
package app.mail.model

import asp.lockmail.core.domain.models.Folder

data class FetchedSectionItem(var id: Int, var enabled: Boolean, var visible: Boolean, var folder: Folder?)
