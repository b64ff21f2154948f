/*
 * Field tag that Validator turns into a 36-character limit and a pattern of letters, digits and
 * hyphens.
 */
package asp.lockmail.framework.abs.validation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
@MaxLength(36)
@Pattern("[A-Za-z0-9\\-]*")
annotation class Token
