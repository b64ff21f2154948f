/*
 * Algorithm-name constraint whose pattern is the literal hotp; only fields may carry it.
 */
package asp.lockmail.framework.abs.validation

@Pattern("(hotp){1}")
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class OtpAlgorythm
