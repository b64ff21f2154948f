/*
 * Holds one about section: optional title, its rows and background style.
 */
package about

data class DisplayedAboutSection(
        val title: String?,
        val details: List<AboutItem>,
        val transparentBackground: Boolean = false
)
