package app.mail.nav

import asp.lockmail.scenes.email.SectionType

/**
 * Navigation section model
 *
 * @param displayName The name of section
 * @param sectionType The section type
 * @param items The main navigation items
 */
data class DisplayedSection(
    var displayName: String,
    var sectionType: SectionType,
    var items: List<DisplayedItem>
)
