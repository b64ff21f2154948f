/*
 * Field annotation combining Min(0) with TotalDigits(10), kept at runtime for reflection.
 */
package asp.lockmail.framework.abs.validation

@Min(0)
@TotalDigits(10)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class ListId
