/*
 * One-time code constraint: a length of 6 plus a six-ASCII-digit pattern.
 */
package asp.lockmail.framework.abs.validation

@Len(6)
@Pattern("[0-9]{6}")
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Otp
