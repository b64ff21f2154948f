/*
 * Holds the name and numeric record type of a DNS question.
 */
package asp.lockmail.framework.abs.dns

data class Question(val name: String,
                    val type: Int)
