package asp.lockmail.core.common.models

/**
 * Two style constants, InApp then Enrollment, with ordinals 0 and 1.
 */
enum class MaskStyle {
    InApp,
    Enrollment
}
