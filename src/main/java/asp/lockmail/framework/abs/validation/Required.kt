/*
 * Runtime-retained marker annotation that can be placed on fields or on other annotation classes.
 */
package asp.lockmail.framework.abs.validation

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.ANNOTATION_CLASS
)
@Retention(AnnotationRetention.RUNTIME)
annotation class Required
