/*
 * One resource record from a DNS-over-HTTPS reply: owner name, numeric type, TTL and data.
 */
package asp.lockmail.framework.abs.dns

data class Answer(
    val name: String,
    val type: Int,
    val TTL: Int,
    val data: String
)
