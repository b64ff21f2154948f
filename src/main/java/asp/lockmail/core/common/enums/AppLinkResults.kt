/*
 * Outcomes of handling an app link, from not yet validated through success to rejection reasons.
 */
package asp.lockmail.core.common.enums

enum class AppLinkResults {
    NOT_VALIDATED,
    OK,
    NO_ACTION,
    INVALID_ACTION,
    INVALID_SIGNATURE
}
