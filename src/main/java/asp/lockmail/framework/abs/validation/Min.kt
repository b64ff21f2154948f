/*
 * Numeric lower-bound constraint read at runtime; inclusive decides whether the bound itself
 * passes.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Min(val value: Int, val inclusive: Boolean = true)
