/*
 * Pairs a numeric strength score with its display text, compared by value.
 */
package app.password

data class DisplayedPasswordStrength(
    val score: Int,
    val description : String
)
