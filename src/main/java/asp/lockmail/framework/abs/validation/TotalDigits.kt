package asp.lockmail.framework.abs.validation

/**
 * When applied to an attribute with a numeric type in general, the actual understanding is at the digit level.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
annotation class TotalDigits(
    val value: Int
)
