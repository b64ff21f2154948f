package update

import n6.a_2

/**
 * Update info with an optional error and whether the update prompt is showing.
 */
data class InfoResult(
    val info: a_2?,
    val error: String? = null,
    val updateInfoShowing: Boolean = false
)
