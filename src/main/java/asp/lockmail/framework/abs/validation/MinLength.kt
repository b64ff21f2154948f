/*
 * Minimum-length constraint, kept at runtime and composable into other annotations.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class MinLength(val value: Int)
