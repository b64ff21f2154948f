/*
 * Header flags plus the question and answer sections of a DNS-over-HTTPS JSON reply, one property
 * per key.
 */
package asp.lockmail.framework.abs.dns

data class DOHResponse(
    val Status: Int,
    val TC: Boolean,
    val RD: Boolean,
    val RA: Boolean,
    val AD: Boolean,
    val CD: Boolean,
    val Question: List<Question>,
    val Answer: List<Answer>
)
