/*
 * Runtime-visible annotation holding one integer, usable on fields and on other annotations.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Len(val value: Int)
