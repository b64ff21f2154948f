/*
 * Holds algorithm settings, where the curve name and the bit count may be absent.
 */
package asp.lockmail.core.common.models

data class AlgorithmOptions (
    val algorithm: String,
    val curved: String?,
    val numBits: Int?
)
