/*
 * Holds one label string each for from, to, cc, subject and date.
 */
package asp.lockmail.core.common.models

data class HeaderLabels(
    val from: String,
    val to: String,
    val cc: String,
    val subject: String,
    val date: String
)
