/*
 * Upper-bound annotation whose limit value itself counts as allowed unless inclusive is set to
 * false.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Max(val value: Int, val inclusive: Boolean = true)
