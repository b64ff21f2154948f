/*
 * Annotation that limits fields, or other annotations, to lowercase letters and digits via
 * pattern, readable at runtime.
 */
package asp.lockmail.framework.abs.validation

@Pattern("[a-z0-9]*")
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
annotation class SmallAlphanumericChars
