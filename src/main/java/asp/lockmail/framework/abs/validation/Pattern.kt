/*
 * Regular-expression constraint that the other annotations here stack to define string formats.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Pattern(val value: String)
