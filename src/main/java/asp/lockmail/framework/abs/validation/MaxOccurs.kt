/*
 * Runtime annotation giving a maximum occurrence count, usable on fields or composed annotations.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class MaxOccurs(val value: Int)
