package asp.lockmail.core.common.models

/**
 * Pairs two strings, legacyImg and legacyInfo, as one value.
 */
data class LegacyReplaceElements(
    val legacyImg: String,
    val legacyInfo: String
)
