/*
 * Return code constraint built from the Min(0) and Max(999) meta-annotations.
 */
package asp.lockmail.framework.abs.validation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Min(0)
@Max(999)
annotation class ReturnCode
