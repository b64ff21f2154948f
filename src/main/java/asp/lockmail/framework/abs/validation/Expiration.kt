/*
 * Groups the Min 0 and TotalDigits 5 rules under one field annotation kept at runtime.
 */
package asp.lockmail.framework.abs.validation

@Min( 0 )
@TotalDigits( 5 )
@Target( AnnotationTarget.FIELD )
@Retention( AnnotationRetention.RUNTIME )
annotation class Expiration()
