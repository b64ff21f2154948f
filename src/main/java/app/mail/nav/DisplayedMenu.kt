package app.mail.nav

/**
 * The drawer menu of the email screen, section by section
 */
data class DisplayedMenu(
    val sections: List<DisplayedSection>
)
